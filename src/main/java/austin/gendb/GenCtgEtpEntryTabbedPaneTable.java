/*
 * Reads the tabs configured for one view of one container and turns each row into a
 * GenCtgEtpEntryTabbedPane.
 */
package austin.gendb;

import java.util.List;

import austin.context.AustinContext;
import trigo_content.common.ContentDb;

/** Reads tctg_etp_entry_tabbed_pane. */
public class GenCtgEtpEntryTabbedPaneTable {
  protected GenCtgEtpEntryTabbedPaneTable() {
  }

  /** The tabs of a view for one view type (number) of a container, in order. */
  public static GenCtgEtpEntryTabbedPane[] getByViewIdContainerTypeId(AustinContext ctx, int companyId, int viewId, int viewType, String containerType, int containerId) {
    // Tabs are sorted by etp_position, and etp_tab_id keeps tabs at the same position in a fixed
    // order. No match yields an empty array.
    List<Object[]> rows = ContentDb.query(ctx, "SELECT etp_tab_id, etp_tab_name FROM tctg_etp_entry_tabbed_pane WHERE etp_company_id = ? AND etp_view_id = ? AND etp_view_type = ?"
        + " AND etp_container_type = ? AND etp_container_id = ? ORDER BY etp_position, etp_tab_id", companyId, viewId, viewType, containerType, containerId);
    GenCtgEtpEntryTabbedPane[] r = new GenCtgEtpEntryTabbedPane[rows.size()];
    for (int i = 0; i < r.length; i++) {
      r[i] = new GenCtgEtpEntryTabbedPane(ContentDb.toInt(rows.get(i)[0]), (String) rows.get(i)[1]);
    }
    return r;
  }
}
