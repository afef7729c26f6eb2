package austin.enum_.gen;

/** Catalog types (column ctg_type of the catalog table). */
public class CatalogTypeEnum {
  /**
   * Not an Enum subclass, so getValues and getEnumByDb do not see it.
   */
  public static final CatalogTypeEnum CATALOG_ENUM = new CatalogTypeEnum("CATALOG");

  public final String db;

  protected CatalogTypeEnum(String db) { this.db = db; }
}
