package austin.gendb;

import austin.context.AustinContext;

/** Rows of tctg_ctg_catalog. */
public class GenCtgCtgCatalogTable {
  protected GenCtgCtgCatalogTable() {
  }

  /** The catalog of that id in the company (as a Catalog), or null. */
  public static Object getById(AustinContext ctx, int companyId, int id) {
    // The result is typed as Object, so callers must cast it to Catalog.
    return trigo_content.common.Catalog.load(ctx, id, -1);
  }
}
