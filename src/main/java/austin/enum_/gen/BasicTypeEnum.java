/*
 * Seven attribute value types numbered 0 to 6, each registered with the base Enum under its
 * upper-case db name.
 */
package austin.enum_.gen;

/** Value types of spec attributes (tctg_nod_node.nod_type). */
public class BasicTypeEnum extends austin.enum_.Enum {
  public static final BasicTypeEnum STRING_ENUM = new BasicTypeEnum(0, "STRING", "String");
  public static final BasicTypeEnum NUMBER_ENUM = new BasicTypeEnum(1, "NUMBER", "Number");
  public static final BasicTypeEnum INTEGER_ENUM = new BasicTypeEnum(2, "INTEGER", "Integer");
  public static final BasicTypeEnum DATE_ENUM = new BasicTypeEnum(3, "DATE", "Date");
  public static final BasicTypeEnum GROUPING_ENUM = new BasicTypeEnum(4, "GROUPING", "Grouping");
  public static final BasicTypeEnum PERIOD_ENUM = new BasicTypeEnum(5, "PERIOD", "Period");
  public static final BasicTypeEnum RELATIONSHIP_ENUM = new BasicTypeEnum(6, "RELATIONSHIP", "Relationship");

  protected BasicTypeEnum(int num, String db, String str) { super(num, db, str); }

  /**
   * Returns Object, not BasicTypeEnum, so callers must cast; db is compared by its toString, and a
   * null or unknown value gives null.
   */
  public static Object getEnumFromDbName(Object db) { return getEnumByDb(BasicTypeEnum.class, db); }
}
