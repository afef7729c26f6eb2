/*
 * A step that lists the company's catalogs (Catalog.loadAll) in a drop-down and stores the chosen
 * Catalog in the shared CatalogBean. The list leaves out lookup catalogs unless
 * setLkpIncluded(true) was called, and leaves out any id given to hideCatalog.
 */
package austin.selectBeans;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.context.AustinContext;
import trigo_content.common.Catalog;

/** A step choosing one of the company's catalogs, kept in a CatalogBean. */
public class SelectCtg extends AbstractSelectBean {
  private CatalogBean bean;
  private boolean lkpIncluded;
  /**
   * Catalog ids left out of the list; being a set, hiding the same id twice changes nothing.
   */
  private final Set<Integer> hidden = new HashSet<>();

  public SelectCtg(AustinContext ctx, CatalogBean bean, Object securityObject) {
    super(ctx);
    this.bean = bean;
  }

  protected SelectCtg() {
  }

  /** Whether lookup tables are offered too. */
  public void setLkpIncluded(boolean b) {
    lkpIncluded = b;
  }

  public void hideCatalog(int id) {
    hidden.add(id);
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
      // Example: with lkpIncluded false, a catalog whose isLkp() is true is skipped even though
      // its id was never hidden.
      if ((lkpIncluded || !c.isLkp()) && !hidden.contains(c.getId())) {
        sb.append("<option value=\"").append(c.getId()).append('"')
          .append(bean.getBean() != null && bean.getBean().getId() == c.getId() ? " selected" : "").append('>').append(esc(c.getName())).append("</option>");
      }
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    try {
      // A missing parameter or one that is not a number throws NumberFormatException (parseInt of
      // null does too), which refuses the step.
      Catalog c = Catalog.load(ctx, Integer.parseInt(request.getParameter(getParameterName())), -1);
      // An id that load cannot find comes back as null, so the step is refused and the bean keeps
      // its earlier catalog.
      if (c == null) {
        return false;
      }
      bean.setBean(c);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /** Catalogs are only chosen here; a step offering a new catalog is not in this program. */
  public void setShowNew(boolean showNew) {
  }
}
