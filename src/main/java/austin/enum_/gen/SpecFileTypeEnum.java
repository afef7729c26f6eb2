package austin.enum_.gen;

/** How a file spec came about (spec attribute FILE_TYPE). */
public class SpecFileTypeEnum extends austin.enum_.Enum {
  /** Made by a feed from the file it read; such specs are not exported. */
  public static final SpecFileTypeEnum GENERATED_DURING_FEED_ENUM = new SpecFileTypeEnum(0, "GENERATED_DURING_FEED", "Generated during feed");

  /**
   * This is the only file type. Its db name is the value kept under spec attribute FILE_TYPE.
   */
  protected SpecFileTypeEnum(int num, String db, String str) { super(num, db, str); }
}
