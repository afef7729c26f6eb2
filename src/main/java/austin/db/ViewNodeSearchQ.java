package austin.db;

import java.util.List;

import austin.context.AustinContext;
import trigo_content.common.ContentDb;

/** The attribute search of a view's data-entry tabs: rows {tab, attribute, spec}. */
public class ViewNodeSearchQ {
  private final AustinContext ctx;
  private final int viewId;
  private final int viewType;
  private final String like;

  public ViewNodeSearchQ(AustinContext ctx, int viewId, int viewType, String like) {
    this.ctx = ctx;
    this.viewId = viewId;
    this.viewType = viewType;
    this.like = like;
  }

  /**
   * String[][] of {tab name, attribute name, spec name}, in tab order. The data_entry_view_search
   * pages name the second column spec and the third attr: so they show the spec under "Spec", the
   * attribute under "Attribute", and hand the attribute's path (spec/attribute) to the opener.
   */
  public Object execute() {
    // The text is wrapped in %, so it matches anywhere in the name, with case ignored. Doubled
    // single quotes become one, because the value is bound, not inlined. ESCAPE '\' keeps the
    // caller's escapes of % and _.
    List<Object[]> rows = ContentDb.query(ctx, "SELECT etp_tab_name, nod_name, spc_name FROM tctg_etp_entry_tabbed_pane"
        + " JOIN tctg_tpa_tabbed_pane_attr ON tpa_tab_id = etp_tab_id JOIN tctg_agm_attr_group_member ON agm_atg_id = tpa_attr_group_id"
        + " JOIN tctg_nod_node ON nod_id = agm_node_id JOIN tctg_spc_specification ON spc_id = nod_spec_id"
        + " WHERE etp_company_id = ? AND etp_view_id = ? AND etp_view_type = ? AND LOWER(nod_name) LIKE LOWER(?) ESCAPE '\\'"
        + " ORDER BY etp_position, tpa_position, agm_position", ctx.getCompanyId(), viewId, viewType, "%" + like.replace("''", "'") + "%");
    String[][] r = new String[rows.size()][];
    for (int i = 0; i < r.length; i++) {
      // The casts expect all three columns to come back as strings.
      r[i] = new String[] {(String) rows.get(i)[0], (String) rows.get(i)[1], (String) rows.get(i)[2]};
    }
    return r;
  }
}
