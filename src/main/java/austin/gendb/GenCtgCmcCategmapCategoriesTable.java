/*
 * Stores and looks up the links between a categorization rule (its detail id) and the categories
 * it maps to, always scoped by company id. Reads build the row objects from the query arguments or
 * from the returned category ids, not from full rows. The delete methods remove either one link or
 * every link of a rule.
 */
package austin.gendb;

import java.util.List;

import austin.context.AustinContext;
import trigo_content.common.ContentDb;

/** Reads and writes tctg_cmc_categmap_categories. */
public class GenCtgCmcCategmapCategoriesTable {
  protected GenCtgCmcCategmapCategoriesTable() {
  }

  public static void insert(AustinContext ctx, GenCtgCmcCategmapCategories c) {
    // No existence check is made here; getByCategoryId tells whether the link is already stored.
    ContentDb.update(ctx, "INSERT INTO tctg_cmc_categmap_categories (cmc_company_id, cmc_detail_id, cmc_category_id) VALUES (?, ?, ?)", c.getCompanyId(), c.getDetailId(), c.getCategoryId());
  }

  /** The row of that rule and category, or null. */
  public static GenCtgCmcCategmapCategories getByCategoryId(AustinContext ctx, int companyId, int detailId, int categoryId) {
    List<Object[]> rows = ContentDb.query(ctx, "SELECT cmc_category_id FROM tctg_cmc_categmap_categories WHERE cmc_company_id = ? AND cmc_detail_id = ? AND cmc_category_id = ?", companyId, detailId, categoryId);
    // Only whether any row came back matters; the returned object is built from the arguments, not
    // from the row.
    return rows.isEmpty() ? null : new GenCtgCmcCategmapCategories(companyId, detailId, categoryId);
  }

  /** The categories of a rule, by category id. */
  public static GenCtgCmcCategmapCategories[] getByDetailId(AustinContext ctx, int companyId, int detailId) {
    List<Integer> ids = ContentDb.ints(ctx, "SELECT cmc_category_id FROM tctg_cmc_categmap_categories WHERE cmc_company_id = ? AND cmc_detail_id = ? ORDER BY cmc_category_id", companyId, detailId);
    // The array is sized to the id count, so a rule with no categories yields an empty array
    // rather than null.
    GenCtgCmcCategmapCategories[] r = new GenCtgCmcCategmapCategories[ids.size()];
    for (int i = 0; i < r.length; i++) {
      r[i] = new GenCtgCmcCategmapCategories(companyId, detailId, ids.get(i));
    }
    return r;
  }

  public static void delByCategoryId(AustinContext ctx, int companyId, int detailId, int categoryId) {
    ContentDb.update(ctx, "DELETE FROM tctg_cmc_categmap_categories WHERE cmc_company_id = ? AND cmc_detail_id = ? AND cmc_category_id = ?", companyId, detailId, categoryId);
  }

  public static void delByDetailId(AustinContext ctx, int companyId, int detailId) {
    ContentDb.update(ctx, "DELETE FROM tctg_cmc_categmap_categories WHERE cmc_company_id = ? AND cmc_detail_id = ?", companyId, detailId);
  }
}
