/*
 * Two entry kinds, item and category, whose db codes getEnumFromDbName resolves back to the shared
 * Enum type, leaving any cast to the caller.
 */
package austin.enum_.gen;

/** Kinds of entries: items of catalogs, categories of trees. */
public class EntryTypeEnum extends austin.enum_.Enum {
  public static final EntryTypeEnum ITEM_ENUM = new EntryTypeEnum(0, "ITEM", "Item");
  public static final EntryTypeEnum CATEGORY_ENUM = new EntryTypeEnum(1, "CATEGORY", "Category");

  protected EntryTypeEnum(int num, String db, String str) { super(num, db, str); }

  public static austin.enum_.Enum getEnumFromDbName(String db) { return getEnumByDb(EntryTypeEnum.class, db); }
}
