package austin.enum_.gen;

/** Types of feeds (db: the value stored with the feed). */
public class FeedTypeEnum extends austin.enum_.NonLocalizedEnum {
  /** a feed of binary files (images, PDF ...), shown by download rather than as text */
  public static final FeedTypeEnum BINARY_FEED_ENUM = new FeedTypeEnum(0, "BINARY", "Binary");

  /**
   * This is the only feed type. BINARY is the db value stored with the feed.
   */
  protected FeedTypeEnum(int num, String db, String str) {
    super(num, db, str);
  }
}
