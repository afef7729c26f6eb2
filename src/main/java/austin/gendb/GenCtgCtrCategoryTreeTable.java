package austin.gendb;

import austin.context.AustinContext;
import trigo_content.common.ContentDb;
import trigo_element.common.DbContainer;

/** Reads tctg_ctr_category_tree. */
public class GenCtgCtrCategoryTreeTable {
  protected GenCtgCtrCategoryTreeTable() {
  }

  /** The company's tree of that id; null if there is none. */
  public static DbContainer getById(AustinContext ctx, int id) {
    // The company comes from ctx, not from a parameter, so a tree of another company yields null.
    Object[] r = ContentDb.one(ctx, "SELECT ctr_id, ctr_name FROM tctg_ctr_category_tree WHERE ctr_company_id = ? AND ctr_id = ?", ctx.getCompanyId(), id);
    return r == null ? null : new DbContainer(ContentDb.toInt(r[0]), (String) r[1]);
  }
}
