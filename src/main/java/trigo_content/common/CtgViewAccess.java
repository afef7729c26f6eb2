/*
 * Looks up a stored view, falling back to an empty one, and deletes a view's row by id.
 */
package trigo_content.common;

import java.util.HashMap;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import trigo_element.interfaces.IContainer;

/** Loading and deleting stored views (for austin.context.CtgViewMgr). */
public final class CtgViewAccess {
  private CtgViewAccess() {
  }

  public static CtgView get(AustinContext ctx, IContainer container, int id, CatalogViewEnum viewType) {
    // An id below 0 gives the built-in view named "Default". An id with no stored view gives an
    // empty-named view with that id. Neither has groups, so every attribute shows as editable.
    CtgView v = id < 0 ? null : CtgView.load(ctx, container, id, viewType);
    return v != null ? v : new CtgView(ctx, id, id < 0 ? "Default" : "", container, viewType, new HashMap());
  }

  public static void delete(AustinContext ctx, int id) {
    ContentDb.update(ctx, "DELETE FROM tctg_ctv_ctg_view WHERE ctv_id = ? AND ctv_company_id = ?", id, ctx.getCompanyId());
  }
}
