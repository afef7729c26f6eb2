// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class SpecFileTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.SpecFileTypeEnum GENERATED_DURING_FEED_ENUM = new SpecFileTypeEnum(); /*SKEL*/
  protected SpecFileTypeEnum() {} /*SKEL*/
}
