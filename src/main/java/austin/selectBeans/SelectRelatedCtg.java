package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.context.AustinContext;
import trigo_content.common.Catalog;
import trigo_content.interfaces.ICatalog;

/** A step choosing one of the company's catalogs (the given one first chosen), kept in a CatalogBean. */
public class SelectRelatedCtg extends SelectCtg {
  private CatalogBean bean;

  public SelectRelatedCtg(AustinContext ctx, ICatalog catalog, CatalogBean bean, Object securityObject) {
    super(ctx, bean, securityObject);
    setLkpIncluded(true);
    this.bean = bean;
    if (bean.getBean() == null) {
      bean.setBean(catalog);
    }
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
