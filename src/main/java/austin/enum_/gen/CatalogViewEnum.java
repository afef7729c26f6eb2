// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class CatalogViewEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.CatalogViewEnum BULK_EDIT_ENUM = new CatalogViewEnum(); /*SKEL*/
  public static final austin.enum_.gen.CatalogViewEnum CATEGORY_BULK_EDIT_ENUM = new CatalogViewEnum(); /*SKEL*/
  public static final austin.enum_.Enum CATEGORY_EDIT_ENUM = null; /*SKEL*/
  public static final austin.enum_.gen.CatalogViewEnum CATEGORY_RICH_SEARCH_ENUM = new CatalogViewEnum(); /*SKEL*/
  public static final austin.enum_.Enum ITEM_EDIT_ENUM = null; /*SKEL*/
  public static final austin.enum_.gen.CatalogViewEnum ITEM_RICH_SEARCH_ENUM = new CatalogViewEnum(); /*SKEL*/
  public static final String[] dbNames = null; /*SKEL*/
  public static Object getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.enum_.gen.CatalogViewEnum getEnumFromIntValue(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object[] getEnums() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CatalogViewEnum() {} /*SKEL*/
}
