/*
 * Six catalog and category view types numbered 0 to 5, looked up by db name, by number or as the
 * full list through the base Enum registry.
 */
package austin.enum_.gen;

/** Types of catalog / category-tree views; num is the index into dbNames. */
public class CatalogViewEnum extends austin.enum_.Enum {
  public static final CatalogViewEnum ITEM_EDIT_ENUM = new CatalogViewEnum(0, "ITEM_EDIT", "Item Edit");
  public static final CatalogViewEnum BULK_EDIT_ENUM = new CatalogViewEnum(1, "BULK_EDIT", "Bulk Edit");
  public static final CatalogViewEnum ITEM_RICH_SEARCH_ENUM = new CatalogViewEnum(2, "ITEM_RICH_SEARCH", "Item Rich Search");
  public static final CatalogViewEnum CATEGORY_EDIT_ENUM = new CatalogViewEnum(3, "CATEGORY_EDIT", "Category Edit");
  public static final CatalogViewEnum CATEGORY_BULK_EDIT_ENUM = new CatalogViewEnum(4, "CATEGORY_BULK_EDIT", "Category Bulk Edit");
  public static final CatalogViewEnum CATEGORY_RICH_SEARCH_ENUM = new CatalogViewEnum(5, "CATEGORY_RICH_SEARCH", "Category Rich Search");
  /**
   * Listed in number order, so dbNames[n] equals the db of the value numbered n; a new value needs
   * an entry in both places.
   */
  public static final String[] dbNames = {"ITEM_EDIT", "BULK_EDIT", "ITEM_RICH_SEARCH", "CATEGORY_EDIT", "CATEGORY_BULK_EDIT", "CATEGORY_RICH_SEARCH"};

  protected CatalogViewEnum(int num, String db, String str) { super(num, db, str); }

  public static Object getEnumFromDbName(String db) { return getEnumByDb(CatalogViewEnum.class, db); }

  /**
   * Unknown numbers such as 6 or -1 return null.
   */
  public static CatalogViewEnum getEnumFromIntValue(int i) { return (CatalogViewEnum) getEnumByNum(CatalogViewEnum.class, i); }

  /**
   * Declaration order, which here matches numbers 0 to 5.
   */
  public static Object[] getEnums() { return getValues(CatalogViewEnum.class); }
}
