/*
 * Lists the saved search parameter sets of the session's current catalog after a "(none)" option,
 * and loads the chosen set into the bean. readRequest never fails. A missing choice is stored as
 * the empty name, and fromDb is still called with that name and the catalog id.
 */
package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.SearchParametersBean;
import austin.context.AustinContext;
import austin.util.SessionBeanBasket;

/** A step choosing a saved set of search parameters of the session's catalog (or none). */
public class SelectSearchParameters extends AbstractSelectBean {
  private SearchParametersBean bean;

  public SelectSearchParameters(AustinContext ctx, SearchParametersBean bean) {
    super(ctx);
    this.bean = bean;
  }

  protected SelectSearchParameters() {
  }

  public String getLabel() {
    return "Saved Search Parameters";
  }

  public String getSummary() {
    return bean.getName().length() == 0 ? "(none)" : bean.getName();
  }

  private int catalogId() {
    // -1 stands for no catalog in the session. getInput lists names for it, and readRequest stores
    // it as the bean's catalog id.
    return SessionBeanBasket.getCtg(ctx).getBean() == null ? -1 : SessionBeanBasket.getCtg(ctx).getBean().getId();
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\"><option value=\"\">(none)</option>");
    for (String n : SearchParametersBean.getNames(ctx, catalogId())) {
      sb.append("<option value=\"").append(esc(n)).append('"').append(n.equals(bean.getName()) ? " selected" : "").append('>').append(esc(n)).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  /** Takes the chosen set and reads its parameters. */
  public boolean readRequest(HttpServletRequest request) {
    String v = request.getParameter(getParameterName());
    bean.setName(v == null ? "" : v);
    bean.setCatalogId(catalogId());
    // fromDb is called only after both the name and the catalog id are set, so it works from the
    // current choice.
    bean.fromDb(ctx);
    return true;
  }
}
