package trigo_content.controls;

import austin.context.AustinContext;
import austin.enum_.gen.SpecTypeEnum;
import austin.web.webobjects.controls.InputCtrl;

/** A list of the company's specs of a type (first choice: any, value -1), shown by toString(). */
public class SpecsCtrl {
  private AustinContext ctx;
  private String name;
  private String selected;
  private SpecTypeEnum type;
  private boolean anyIncluded = true;

  public SpecsCtrl(AustinContext ctx, String name, String selectedId, SpecTypeEnum type) {
    this.ctx = ctx;
    this.name = name;
    this.selected = selectedId;
    this.type = type;
  }

  /** With anyIncluded false the list has no "Any" choice. */
  public SpecsCtrl(AustinContext ctx, String name, String selectedId, SpecTypeEnum type, boolean anyIncluded) {
    this(ctx, name, selectedId, type);
    this.anyIncluded = anyIncluded;
  }

  public String toString() {
    String[][] r = ctx.getDBContext().executeQuery("SELECT spc_id, spc_name FROM tctg_spc_specification WHERE spc_company_id = ? AND spc_type = ?"
        + " ORDER BY UPPER(spc_name)", ctx.getCompanyId(), type.db);
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + InputCtrl.escapeHTML(name) + "\">" + (anyIncluded ? "<option value=\"-1\">Any</option>" : ""));
    for (int i = 0; i < r.length; i++) {
      sb.append("<option value=\"").append(r[i][0]).append('"').append(r[i][0].equals(selected) ? " selected" : "").append('>')
        .append(InputCtrl.escapeHTML(r[i][1])).append("</option>");
    }
    return sb.append("</select>").toString();
  }
}
