package austin.enum_.gen;

/** Names of a spec's own attributes (IMutableSpec.getAttributeValue). */
public class SpecAttributeEnum extends austin.enum_.Enum {
  /** The spec's kind (a SpecTypeEnum db name). */
  public static final SpecAttributeEnum TYPE_ENUM = new SpecAttributeEnum(0, "TYPE", "Type");
  /** How a file spec came about (a SpecFileTypeEnum db name). */
  public static final SpecAttributeEnum FILE_TYPE_ENUM = new SpecAttributeEnum(1, "FILE_TYPE", "File type");
  /** The primary-key attribute (its path; in view spa its node id). */
  public static final SpecAttributeEnum PRIMARY_KEY_ENUM = new SpecAttributeEnum(2, "PRIMARY_KEY", "Primary Key");

  /**
   * db is the name passed to IMutableSpec.getAttributeValue. str is only the label.
   */
  protected SpecAttributeEnum(int num, String db, String str) { super(num, db, str); }
}
