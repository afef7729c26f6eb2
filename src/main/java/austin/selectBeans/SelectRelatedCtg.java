package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.context.AustinContext;
import trigo_content.common.Catalog;
import trigo_content.interfaces.ICatalog;

/** A step choosing one of the company's catalogs (the given one first chosen), kept in a CatalogBean. */
public class SelectRelatedCtg extends AbstractSelectBean {
  private CatalogBean bean;

  public SelectRelatedCtg(AustinContext ctx, ICatalog catalog, CatalogBean bean, Object securityObject) {
    super(ctx);
    this.bean = bean;
    if (bean.getBean() == null) {
      bean.setBean(catalog);
    }
  }

  public String getLabel() {
    return "Catalog";
  }

  public String getSummary() {
    return bean.getName();
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (Catalog c : Catalog.loadAll(ctx)) {
      sb.append("<option value=\"").append(c.getId()).append('"').append(bean.getBean() != null && bean.getBean().getId() == c.getId() ? " selected" : "")
        .append('>').append(esc(c.getName())).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    for (Catalog c : Catalog.loadAll(ctx)) {
      if (String.valueOf(c.getId()).equals(request.getParameter(getParameterName()))) {
        bean.setBean(c);
        return true;
      }
    }
    return false;
  }
}
