/*
 * Offers a two-entry drop-down of catalog search kinds whose option values are indexes into KINDS,
 * and stores the chosen index in the bean. The summary treats any stored type other than 1 as 0.
 */
package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.SearchBean;
import austin.context.AustinContext;

/** A step choosing the kind of catalog search: 0 attribute search, 1 aggregate search. */
public class SelectSearch extends AbstractSelectBean {
  private static final String[] KINDS = {"Attribute Search", "Aggregate Search"};
  private SearchBean bean;

  public SelectSearch(AustinContext ctx, SearchBean bean) {
    super(ctx);
    this.bean = bean;
  }

  protected SelectSearch() {
  }

  public String getLabel() {
    return "Search Type";
  }

  public String getSummary() {
    return KINDS[bean.getSearchType() == 1 ? 1 : 0];
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (int i = 0; i < KINDS.length; i++) {
      sb.append("<option value=\"").append(i).append('"').append(bean.getSearchType() == i ? " selected" : "").append('>').append(KINDS[i]).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    String v = request.getParameter(getParameterName());
    // Only the exact strings "0" and "1" pass, so parseInt below cannot throw and only 0 or 1
    // reaches the bean.
    if (!"0".equals(v) && !"1".equals(v)) {
      return false;
    }
    bean.setBean(Integer.parseInt(v));
    return true;
  }
}
