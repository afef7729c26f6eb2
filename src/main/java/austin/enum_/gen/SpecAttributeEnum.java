package austin.enum_.gen;

/** Attributes of a spec by name (view spa: spa_name). */
public class SpecAttributeEnum extends austin.enum_.Enum {
  public static final SpecAttributeEnum TYPE_ENUM = new SpecAttributeEnum(0, "TYPE", "Type");
  public static final SpecAttributeEnum PRIMARY_KEY_ENUM = new SpecAttributeEnum(1, "PRIMARY_KEY", "Primary Key");
  public static final SpecAttributeEnum FILE_TYPE_ENUM = new SpecAttributeEnum(2, "FILE_TYPE", "File Type");

  protected SpecAttributeEnum(int num, String db, String str) { super(num, db, str); }
}
