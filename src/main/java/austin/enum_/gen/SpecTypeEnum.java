/*
 * Seven spec kinds with short db codes; getEnumFromDbName maps a stored code to its kind, and
 * getEnums returns all kinds typed as SpecTypeEnum.
 */
package austin.enum_.gen;

/** Kinds of specs (tctg_spc_specification.spc_type). */
public class SpecTypeEnum extends austin.enum_.Enum {
  public static final SpecTypeEnum FILE_SPEC_ENUM = new SpecTypeEnum(0, "FILE", "File Spec");
  public static final SpecTypeEnum PRIMARY_SPEC_ENUM = new SpecTypeEnum(1, "PRIMARY", "Primary Spec");
  public static final SpecTypeEnum LKP_SPEC_ENUM = new SpecTypeEnum(2, "LKP", "Lookup Spec");
  public static final SpecTypeEnum MKT_SPEC_ENUM = new SpecTypeEnum(3, "MKT", "Destination Spec");
  public static final SpecTypeEnum SECONDARY_SPEC_ENUM = new SpecTypeEnum(4, "SECONDARY", "Secondary Spec");
  public static final SpecTypeEnum SUB_SPEC_ENUM = new SpecTypeEnum(5, "SUB_SPEC", "Sub-spec");
  public static final SpecTypeEnum SCRIPT_INPUT_SPEC_ENUM = new SpecTypeEnum(6, "SCRIPT_INPUT", "Script Input Spec");

  protected SpecTypeEnum(int num, String db, String str) { super(num, db, str); }

  public static SpecTypeEnum getEnumFromDbName(String db) { return (SpecTypeEnum) getEnumByDb(SpecTypeEnum.class, db); }

  /**
   * Copies the base getValues array into a fresh SpecTypeEnum array with System.arraycopy, which
   * checks each element's type at run time, so callers get typed values without casting each one.
   */
  public static SpecTypeEnum[] getEnums() {
    austin.enum_.Enum[] v = getValues(SpecTypeEnum.class);
    SpecTypeEnum[] r = new SpecTypeEnum[v.length];
    System.arraycopy(v, 0, r, 0, v.length);
    return r;
  }
}
