/*
 * Five diff filters, four with one-letter db codes plus ALL, each also given a number that
 * getEnumFromIntValue maps back to its filter.
 */
package austin.enum_.gen;

/** Which differences to show between two versions. */
public class DiffTypeEnum extends austin.enum_.Enum {
  public static final DiffTypeEnum ADDED_ENUM = new DiffTypeEnum(0, "A", "Added");
  public static final DiffTypeEnum MODIFIED_ENUM = new DiffTypeEnum(1, "M", "Modified");
  public static final DiffTypeEnum DELETED_ENUM = new DiffTypeEnum(2, "D", "Deleted");
  public static final DiffTypeEnum UNCHANGED_ENUM = new DiffTypeEnum(3, "U", "Unchanged");
  public static final DiffTypeEnum ALL_ENUM = new DiffTypeEnum(4, "ALL", "All");

  protected DiffTypeEnum(int num, String db, String str) { super(num, db, str); }

  /**
   * Passes i to the base lookup by number and casts the result, so with the numbers above 4 would
   * pick ALL_ENUM.
   */
  public static DiffTypeEnum getEnumFromIntValue(int i) { return (DiffTypeEnum) getEnumByNum(DiffTypeEnum.class, i); }
}
