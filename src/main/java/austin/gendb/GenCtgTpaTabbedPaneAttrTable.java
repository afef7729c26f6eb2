/*
 * Reads the attribute group ids of a tab in tpa_position order and wraps each one in a
 * GenCtgTpaTabbedPaneAttr.
 */
package austin.gendb;

import austin.context.AustinContext;
import trigo_content.common.ContentDb;

/** Reads tctg_tpa_tabbed_pane_attr. */
public class GenCtgTpaTabbedPaneAttrTable {
  protected GenCtgTpaTabbedPaneAttrTable() {
  }

  /** The groups of a tab, in order. */
  public static GenCtgTpaTabbedPaneAttr[] getByTabId(AustinContext ctx, int companyId, int tabId) {
    java.util.List<Integer> ids = ContentDb.ints(ctx, "SELECT tpa_attr_group_id FROM tctg_tpa_tabbed_pane_attr WHERE tpa_company_id = ? AND tpa_tab_id = ? ORDER BY tpa_position", companyId, tabId);
    GenCtgTpaTabbedPaneAttr[] r = new GenCtgTpaTabbedPaneAttr[ids.size()];
    for (int i = 0; i < r.length; i++) {
      // The Integer from the list is unboxed for the int constructor, so a null id there would
      // throw NullPointerException.
      r[i] = new GenCtgTpaTabbedPaneAttr(ids.get(i));
    }
    return r;
  }
}
