package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.MapBean;
import austin.context.AustinContext;
import trigo_element.interfaces.IUnique;

/**
 * A step choosing how the source catalog's values go to the destination catalog's attributes.
 * The program keeps no spec maps yet, so the one choice is to match attributes by their path
 * under the spec (the map of id -1).
 */
public class SelectSpecMap extends AbstractSelectBean {
  /** No spec map: attributes matched by path. */
  public static final class ByName implements IUnique, java.io.Serializable {
    public int getId() {
      return -1;
    }

    public String toString() {
      return "None: attributes of the same name";
    }
  }

  private MapBean bean;

  public SelectSpecMap(AustinContext ctx, MapBean bean, CatalogBean source, CatalogBean destination) {
    super(ctx);
    this.bean = bean;
  }

  public String getLabel() {
    return "Spec Map";
  }

  public String getSummary() {
    return String.valueOf(bean.getBean());
  }

  public String getInput() {
    return "<select class=form name=\"" + getParameterName() + "\"><option value=\"-1\">" + esc(new ByName().toString()) + "</option></select>";
  }

  public boolean readRequest(HttpServletRequest request) {
    if (!"-1".equals(request.getParameter(getParameterName()))) {
      return false;
    }
    bean.setBean(new ByName());
    return true;
  }
}
