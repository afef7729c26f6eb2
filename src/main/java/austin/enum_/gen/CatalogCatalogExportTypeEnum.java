package austin.enum_.gen;

/** Kinds of catalog-to-catalog exports (tctg_cce_ctlg_ctlg_export.cce_type). */
public class CatalogCatalogExportTypeEnum extends austin.enum_.Enum {
  /** Every item of the chosen selection at its current version. */
  public static final CatalogCatalogExportTypeEnum ALL_ITEMS_ENUM = new CatalogCatalogExportTypeEnum(0, "ALL_ITEMS", "All items");

  protected CatalogCatalogExportTypeEnum(int num, String db, String str) { super(num, db, str); }

  /**
   * Returns null when the value is not ALL_ITEMS, the only one declared.
   */
  public static CatalogCatalogExportTypeEnum getEnumFromDbName(String db) {
    return (CatalogCatalogExportTypeEnum) getEnumByDb(CatalogCatalogExportTypeEnum.class, db);
  }
}
