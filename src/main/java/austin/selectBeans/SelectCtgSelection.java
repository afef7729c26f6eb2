package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.Bean;
import austin.austinBeans.CatalogBean;
import austin.austinBeans.SelectionBean;
import austin.context.AustinContext;
import austin.enum_.gen.SelectionTypeEnum;

/** A step choosing the items of the bean's catalog: the entire catalog or one of its selections. */
public class SelectCtgSelection extends AbstractSelectBean {
  private CatalogBean catalog;
  private SelectionBean bean;

  public SelectCtgSelection(AustinContext ctx, CatalogBean catalog, SelectionBean bean) {
    super(ctx);
    this.catalog = catalog;
    this.bean = bean;
  }

  public String getLabel() {
    return "Selection";
  }

  public String getSummary() {
    return bean.getBean().getName();
  }

  /** The choices: id, name, type (the entire catalog first, id -1). */
  private String[][] choices() {
    int catalogId = catalog.getBean() == null ? -1 : catalog.getBean().getId();
    String[][] sels = ctx.getDBContext().executeQuery("SELECT sel_id, sel_name, sel_type FROM tctg_sel_selection WHERE sel_company_id = ? AND sel_catalog_id = ? ORDER BY sel_name",
        ctx.getCompanyId(), catalogId);
    String[][] r = new String[sels.length + 1][];
    r[0] = new String[] {"-1", SelectionTypeEnum.ENTIRECATALOG_ENUM.str, SelectionTypeEnum.ENTIRECATALOG_ENUM.db};
    System.arraycopy(sels, 0, r, 1, sels.length);
    return r;
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (String[] c : choices()) {
      sb.append("<option value=\"").append(c[0]).append('"').append(bean.getBean().isSet() && c[0].equals(String.valueOf(bean.getBean().getId())) ? " selected" : "")
        .append('>').append(esc(c[1])).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    for (String[] c : choices()) {
      if (c[0].equals(request.getParameter(getParameterName()))) {
        bean.setBean(new Bean(Integer.parseInt(c[0]), c[1], c[2]));
        return true;
      }
    }
    return false;
  }
}
