package trigo_content.controls;

import austin.context.AustinContext;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.jspTools.UtilBean;

/** A drop-down of the company's (and system-wide) specs of a type, by name, the given spec id chosen. */
public class SpecsCtrl {
  private final AustinContext ctx;
  private final String name;
  private final String selected;
  private final SpecTypeEnum type;
  private final boolean anyChoice;
  private AustinContext ctx;
  private String name;
  private String selected;
  private SpecTypeEnum type;
  private boolean anyIncluded = true;

  /** With a first choice Any (value -1). */
  public SpecsCtrl(AustinContext ctx, String name, String selected, SpecTypeEnum type) {
    this(ctx, name, selected, type, true);
  }

  /** anyChoice: whether the first choice Any (value -1) is offered. */
  public SpecsCtrl(AustinContext ctx, String name, String selected, SpecTypeEnum type, boolean anyChoice) {
    this.ctx = ctx;
    this.name = name;
    this.selected = selected;
    this.type = type;
    this.anyChoice = anyChoice;
  }

  public String toString() {
    String[][] specs = austin.db.QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2, SpecAttributeEnum.TYPE_ENUM.db, type.db);
    int first = anyChoice ? 1 : 0;
    String[] values = new String[specs.length + first];
    String[] labels = new String[specs.length + first];
    if (anyChoice) {
      values[0] = "-1";
      labels[0] = "Any";
  /** With anyIncluded false the list has no "Any" choice. */
  public SpecsCtrl(AustinContext ctx, String name, String selectedId, SpecTypeEnum type, boolean anyIncluded) {
    this(ctx, name, selectedId, type);
    this.anyIncluded = anyIncluded;
  }

    String[][] r = ctx.getDBContext().executeQuery("SELECT spc_id, spc_name FROM tctg_spc_specification WHERE spc_company_id = ? AND spc_type = ?"
        + " ORDER BY UPPER(spc_name)", ctx.getCompanyId(), type.db);
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + InputCtrl.escapeHTML(name) + "\">" + (anyIncluded ? "<option value=\"-1\">Any</option>" : ""));
    for (int i = 0; i < r.length; i++) {
      sb.append("<option value=\"").append(r[i][0]).append('"').append(r[i][0].equals(selected) ? " selected" : "").append('>')
        .append(InputCtrl.escapeHTML(r[i][1])).append("</option>");
    }
    for (int i = 0; i < specs.length; i++) {
      values[i + first] = specs[i][0];
      labels[i + first] = specs[i][1];
    }
    return UtilBean.dropDown(ctx, name, values, labels, selected, null);
  }
}
