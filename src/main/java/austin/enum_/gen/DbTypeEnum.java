/*
 * Fixed set of storage types for attribute values, each built with a number, a db code and a
 * display string that go to the shared Enum base.
 */
package austin.enum_.gen;

/** How an attribute value is stored and compared. */
public class DbTypeEnum extends austin.enum_.Enum {
  public static final DbTypeEnum STRING_ENUM = new DbTypeEnum(0, "STRING", "String");
  public static final DbTypeEnum NUMBER_ENUM = new DbTypeEnum(1, "NUMBER", "Number");
  public static final DbTypeEnum INTEGER_ENUM = new DbTypeEnum(2, "INTEGER", "Integer");
  public static final DbTypeEnum DATE_ENUM = new DbTypeEnum(3, "DATE", "Date");

  protected DbTypeEnum(int num, String db, String str) { super(num, db, str); }
}
