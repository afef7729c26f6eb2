package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CategoryTreeBean;
import austin.context.AustinContext;
import trigo_content.common.CategoryTree;
import trigo_content.interfaces.ICategoryTree;

/** A step choosing one of the company's category trees (other than an already chosen one), kept in a CategoryTreeBean. */
public class SelectCategoryTree extends AbstractSelectBean {
  private CategoryTreeBean bean;
  private CategoryTreeBean other;

  public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, Object securityObject) {
    super(ctx);
    this.bean = bean;
  }

  /** A tree of the catalog's company (the catalog is not used to narrow the choice). */
  public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, CatalogBean catalog, Object securityObject) {
    // The catalog is not used, so every tree of the company is offered.
    this(ctx, bean, securityObject);
  }

  /** A tree other than the one other holds. */
  public SelectCategoryTree(AustinContext ctx, CategoryTreeBean bean, CategoryTreeBean other, Object securityObject) {
    this(ctx, bean, securityObject);
    this.other = other;
  }

  protected SelectCategoryTree() {
  }

  public String getLabel() {
    // With another tree given, this step chooses the second (destination) tree.
    return other == null ? "Hierarchy" : "Destination Hierarchy";
  }

  public String getSummary() {
    return bean.getName();
  }

  private boolean offered(CategoryTree t) {
    // While other holds no tree yet, every tree is offered.
    ICategoryTree o = other == null ? null : other.getBean();
    return o == null || o.getId() != t.getId();
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    // The trees are loaded again on each call, once for getInput and once for readRequest.
    for (CategoryTree t : CategoryTree.loadAll(ctx, null)) {
      if (offered(t)) {
        sb.append("<option value=\"").append(t.getId()).append('"').append(bean.getBean() != null && bean.getBean().getId() == t.getId() ? " selected" : "")
          .append('>').append(esc(t.getName())).append("</option>");
      }
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    for (CategoryTree t : CategoryTree.loadAll(ctx, null)) {
      // offered is checked again here, so a sent id equal to the other tree is refused even though
      // it exists.
      if (String.valueOf(t.getId()).equals(request.getParameter(getParameterName())) && offered(t)) {
        bean.setBean(t);
        return true;
      }
    }
    return false;
  }
}
