package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CatalogVersionBean;
import austin.context.AustinContext;

/** A step choosing a version of the bean's catalog (with after: one newer than that version). */
public class SelectCtgVersion extends AbstractSelectBean {
  private CatalogBean catalog;
  private CatalogVersionBean bean;
  private CatalogVersionBean after;

  public SelectCtgVersion(AustinContext ctx, CatalogBean catalog, CatalogVersionBean bean) {
    this(ctx, catalog, bean, null);
  }

  public SelectCtgVersion(AustinContext ctx, CatalogBean catalog, CatalogVersionBean bean, CatalogVersionBean after) {
    super(ctx);
    this.catalog = catalog;
    this.bean = bean;
    this.after = after;
  }

  public String getLabel() {
    return after == null ? "Version" : "Later Version";
  }

  public String getSummary() {
    return bean.getName();
  }

  private String[][] versions() {
    int catalogId = catalog.getBean() == null ? -1 : catalog.getBean().getId();
    return ctx.getDBContext().executeQuery("SELECT ver_id, ver_name, ver_date FROM tctg_ver_version WHERE ver_company_id = ? AND ver_catalog_id = ? AND ver_id > ? ORDER BY ver_id DESC",
        ctx.getCompanyId(), catalogId, after == null ? -1 : after.getVersionId());
  }

  private static String label(String[] v) {
    return (v[1] == null ? "Version " + v[0] : v[1]) + " (" + v[2].replaceFirst("\\.\\d+$", "") + ")";
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (String[] v : versions()) {
      sb.append("<option value=\"").append(v[0]).append('"').append(v[0].equals(String.valueOf(bean.getVersionId())) ? " selected" : "")
        .append('>').append(esc(label(v))).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    for (String[] v : versions()) {
      if (v[0].equals(request.getParameter(getParameterName()))) {
        bean.setId(Integer.parseInt(v[0]));
        bean.setName(label(v));
        return true;
      }
    }
    return false;
  }
}
