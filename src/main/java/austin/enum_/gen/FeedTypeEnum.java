// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class FeedTypeEnum {
  public static final austin.enum_.gen.FeedTypeEnum BINARY_FEED_ENUM = new FeedTypeEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  protected FeedTypeEnum() {} /*SKEL*/
}
