// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class SpecAttributeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.SpecAttributeEnum FILE_TYPE_ENUM = new SpecAttributeEnum(); /*SKEL*/
  public static final austin.enum_.gen.SpecAttributeEnum TYPE_ENUM = new SpecAttributeEnum(); /*SKEL*/
  protected SpecAttributeEnum() {} /*SKEL*/
}
