/*
 * Builds a drop-down of the company's specs, sorted by name, and turns the posted id into a loaded
 * Spec kept in the bean. setFilter and setLkpIncluded only change which options are listed;
 * readRequest loads whatever id is posted. The label capitalises the role's first letter, so
 * "source" gives "Source Spec". The role must be non-empty for charAt(0).
 */
package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.SpecBean;
import austin.context.AustinContext;
import trigo_content.common.ContentDb;
import trigo_element.common.Spec;

/** A step choosing one of the company's specs, kept in a SpecBean; label: "Source Spec" etc. */
public class SelectSpec extends AbstractSelectBean {
  private SpecBean bean;
  private String role;
  private String filter;
  private boolean lkpIncluded;

  public SelectSpec(AustinContext ctx, SpecBean bean, String role) {
    super(ctx);
    this.bean = bean;
    this.role = role;
  }

  /** Leaves out the specs whose name ends with filter. */
  public void setFilter(String filter) {
    this.filter = filter;
  }

  /** Offers the lookup-table specs too. */
  public void setLkpIncluded() {
    lkpIncluded = true;
  }

  public String getLabel() {
    return Character.toUpperCase(role.charAt(0)) + role.substring(1) + " Spec";
  }

  public String getSummary() {
    return bean.getBean() instanceof Spec ? esc(((Spec) bean.getBean()).getName()) : "";
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    // -1 marks that the bean holds no Spec, so no option is preselected.
    int chosen = bean.getBean() instanceof Spec ? ((Spec) bean.getBean()).getId() : -1;
    for (Object[] r : ContentDb.query(ctx, "SELECT spc_id, spc_name, spc_type FROM tctg_spc_specification WHERE spc_company_id = ? ORDER BY spc_name", ctx.getCompanyId())) {
      String name = (String) r[1];
      // Skips a row whose name ends with the filter, or a lookup-table spec (r[2] is spc_type)
      // unless setLkpIncluded was called.
      if ((filter != null && name.endsWith(filter)) || (!lkpIncluded && austin.enum_.gen.SpecTypeEnum.LKP_SPEC_ENUM.db.equals(r[2]))) {
        continue;
      }
      int id = ContentDb.toInt(r[0]);
      sb.append("<option value=\"").append(id).append('"').append(id == chosen ? " selected" : "").append('>').append(esc(name)).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    // A missing or non-numeric parameter becomes -1. If Spec.load returns null the step fails and
    // the bean keeps its earlier spec.
    Spec s = Spec.load(ctx, austin.util.StringUtils.checkInt(request.getParameter(getParameterName()), -1));
    if (s == null) {
      return false;
    }
    bean.setBean(s);
    return true;
  }
}
