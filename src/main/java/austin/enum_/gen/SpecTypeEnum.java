package austin.enum_.gen;

/** Kinds of specs: the db value is the spc_type column. */
public class SpecTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.SpecTypeEnum PRIMARY_SPEC_ENUM = new SpecTypeEnum(0, "PRIMARY", "Primary Spec");
  public static final austin.enum_.gen.SpecTypeEnum SECONDARY_SPEC_ENUM = new SpecTypeEnum(1, "SECONDARY", "Secondary Spec");
  public static final austin.enum_.gen.SpecTypeEnum LKP_SPEC_ENUM = new SpecTypeEnum(2, "LKP", "Lookup Spec");
  /** the columns of a feed's file */
  public static final austin.enum_.gen.SpecTypeEnum FILE_SPEC_ENUM = new SpecTypeEnum(3, "FILE", "File Spec");
  /** the destination (marketplace) of a generated file */
  public static final austin.enum_.gen.SpecTypeEnum MKT_SPEC_ENUM = new SpecTypeEnum(4, "MKT", "Destination Spec");
  public static final austin.enum_.gen.SpecTypeEnum SUB_SPEC_ENUM = new SpecTypeEnum(5, "SUB", "Sub Spec");
  public static final austin.enum_.gen.SpecTypeEnum SCRIPT_INPUT_SPEC_ENUM = new SpecTypeEnum(6, "SCRIPT_INPUT", "Script Input Spec");

  protected SpecTypeEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** The type whose db value is db; null if none. */
  public static austin.enum_.gen.SpecTypeEnum getEnumFromDbName(String db) {
    return (SpecTypeEnum) getEnumByDb(SpecTypeEnum.class, db);
  }

  public static austin.enum_.gen.SpecTypeEnum[] getEnums() {
    austin.enum_.Enum[] e = getValues(SpecTypeEnum.class);
    SpecTypeEnum[] a = new SpecTypeEnum[e.length];
    System.arraycopy(e, 0, a, 0, e.length);
    return a;
/** Kinds of specs (tctg_spc_specification.spc_type). */
  public static final SpecTypeEnum PRIMARY_SPEC_ENUM = new SpecTypeEnum(0, "PRIMARY", "Primary Key");
  public static final SpecTypeEnum FILE_SPEC_ENUM = new SpecTypeEnum(1, "FILE", "File");
  public static final SpecTypeEnum LKP_SPEC_ENUM = new SpecTypeEnum(2, "LKP", "Lookup");
  public static final SpecTypeEnum MKT_SPEC_ENUM = new SpecTypeEnum(3, "MKT", "Destination");
  public static final SpecTypeEnum SECONDARY_SPEC_ENUM = new SpecTypeEnum(4, "SECONDARY", "Secondary");
  public static final SpecTypeEnum SUB_SPEC_ENUM = new SpecTypeEnum(5, "SUB_SPEC", "Sub-spec");
  public static final SpecTypeEnum SCRIPT_INPUT_SPEC_ENUM = new SpecTypeEnum(6, "SCRIPT_INPUT", "Script");
  protected SpecTypeEnum(int num, String db, String str) { super(num, db, str); }
  /** The kind of that db name, or null. */
  public static SpecTypeEnum getEnumFromDbName(String db) {
  public static SpecTypeEnum[] getEnums() {
    austin.enum_.Enum[] v = getValues(SpecTypeEnum.class);
    SpecTypeEnum[] r = new SpecTypeEnum[v.length];
    System.arraycopy(v, 0, r, 0, v.length);
    return r;
  }
}
