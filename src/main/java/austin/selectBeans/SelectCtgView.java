package austin.selectBeans;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CtgViewBean;
import austin.context.AustinContext;
import trigo_content.common.CtgView;
import trigo_element.interfaces.IContainer;

/** A step choosing one of a catalog's views, kept in a CtgViewBean. */
public class SelectCtgView extends AbstractSelectBean {
  private CtgViewBean bean;
  private CatalogBean catalog;

  public SelectCtgView(AustinContext ctx, CtgViewBean bean, CatalogBean catalog) {
    super(ctx);
    this.bean = bean;
    this.catalog = catalog;
  }

  protected SelectCtgView() {
  }

  protected IContainer container() {
    return (IContainer) catalog.getBean();
  }

  public String getLabel() {
    return "View";
  }

  public String getSummary() {
    return bean.getCtgViewName();
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    if (container() != null) {
      for (Map.Entry<Integer, String> v : CtgView.getViews(ctx, container()).entrySet()) {
        sb.append("<option value=\"").append(v.getKey()).append('"').append(v.getKey() == bean.getCtgViewId() ? " selected" : "").append('>')
          .append(esc(v.getValue())).append("</option>");
      }
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    if (container() == null) {
      return false;
    }
    for (Map.Entry<Integer, String> v : CtgView.getViews(ctx, container()).entrySet()) {
      if (String.valueOf(v.getKey()).equals(request.getParameter(getParameterName()))) {
        bean.setCtgViewId(v.getKey());
        bean.setCtgViewName(v.getValue());
        return true;
      }
    }
    return false;
  }
}
