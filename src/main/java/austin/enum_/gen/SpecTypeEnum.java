// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class SpecTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.SpecTypeEnum FILE_SPEC_ENUM = new SpecTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.SpecTypeEnum LKP_SPEC_ENUM = new SpecTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.SpecTypeEnum MKT_SPEC_ENUM = new SpecTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.SpecTypeEnum PRIMARY_SPEC_ENUM = new SpecTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.SpecTypeEnum SCRIPT_INPUT_SPEC_ENUM = new SpecTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.SpecTypeEnum SECONDARY_SPEC_ENUM = new SpecTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.SpecTypeEnum SUB_SPEC_ENUM = new SpecTypeEnum(); /*SKEL*/
  public static austin.enum_.gen.SpecTypeEnum getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.enum_.gen.SpecTypeEnum[] getEnums() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SpecTypeEnum() {} /*SKEL*/
}
