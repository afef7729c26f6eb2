package trigo_content.common;

import java.sql.Timestamp;

import austin.context.AustinContext;

/** Changes of lookup tables (catalogs with ctg_is_lkp = 1). */
public class MutableLookupTable {
  protected MutableLookupTable() {
  }

  /** Records that the lookup table of the catalog changed now, so cached copies are read again. */
  public static void updateLkpTimestamp(AustinContext ctx, int catalogId) {
    Timestamp now = new Timestamp(System.currentTimeMillis());
    // The row is updated first and inserted only when no row exists yet for this catalog and
    // company.
    if (ContentDb.update(ctx, "UPDATE tctg_lkt_lkp_timestamp SET lkt_updated = ? WHERE lkt_catalog_id = ? AND lkt_company_id = ?", now, catalogId, ctx.getCompanyId()) == 0) {
      ContentDb.update(ctx, "INSERT INTO tctg_lkt_lkp_timestamp (lkt_catalog_id, lkt_company_id, lkt_updated) VALUES (?, ?, ?)", catalogId, ctx.getCompanyId(), now);
    }
    // Dropping the copy makes the next get read again even without comparing timestamps.
    LookupTableCache.remove(ctx, catalogId);
  }
}
