package austin.selectBeans;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.MapBean;
import austin.context.AustinContext;
import trigo_content.common.Catalog;
import trigo_content.common.SpecMap;
import trigo_element.interfaces.IUnique;

/**
 * A step choosing how the source catalog's values go to the destination catalog's attributes:
 * attributes matched by their path under the spec (the map of id -1), or one of the company's
 * spec maps from the source catalog's spec to the destination catalog's spec.
 */
public class SelectSpecMap extends AbstractSelectBean {
  /** No spec map: attributes matched by path. */
  public static final class ByName implements IUnique, java.io.Serializable {
    /**
     * -1 is the value of the "None" option; getInput and readRequest both use it.
     */
    public int getId() {
      return -1;
    }

    public String toString() {
      return "None: attributes of the same name";
    }
  }

  /** A spec map of the company. */
  public static final class Picked implements IUnique, java.io.Serializable {
    private final int id;
    private final String name;

    Picked(int id, String name) {
      this.id = id;
      this.name = name;
    }

    public int getId() {
      return id;
    }

    public String toString() {
      return name;
    }
  }

  private MapBean bean;
  private CatalogBean source;
  private CatalogBean destination;

  public SelectSpecMap(AustinContext ctx, MapBean bean, CatalogBean source, CatalogBean destination) {
    super(ctx);
    this.bean = bean;
    this.source = source;
    this.destination = destination;
  }

  /** The choices after "None": {id, name} of each map from the source's spec to the destination's. */
  private List<String[]> maps() {
    List<String[]> l = new ArrayList<>();
    for (String[] m : SpecMap.list(ctx, ctx.getCompanyId())) {
      // Map rows are compared as text: column 7 against the source catalog's spec id and column 9
      // against the destination's. Columns 0 and 1 give the choice's id and name.
      if (m[7].equals(specId(source)) && m[9].equals(specId(destination))) {
        l.add(new String[] {m[0], m[1]});
      }
    }
    return l;
  }

  private static String specId(CatalogBean c) {
    // Empty when no catalog is chosen yet.
    return c.getBean() == null ? "" : String.valueOf(((Catalog) c.getBean()).getCatalogSpec().getId());
  }

  public String getLabel() {
    return "Spec Map";
  }

  public String getSummary() {
    // Shows the name of the chosen map, the "None" text, or "null" when nothing is chosen.
    return String.valueOf(bean.getBean());
  }

  public String getInput() {
    StringBuilder sb = new StringBuilder("<select class=form name=\"" + getParameterName() + "\"><option value=\"-1\">" + esc(new ByName().toString()) + "</option>");
    for (String[] m : maps()) {
      // Preselection compares ids as text, so a Picked whose map is no longer listed selects
      // nothing.
      sb.append("<option value=\"").append(m[0]).append('"').append(bean.getBean() instanceof Picked && m[0].equals(String.valueOf(((Picked) bean.getBean()).getId())) ? " selected" : "")
        .append('>').append(esc(m[1])).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    String v = request.getParameter(getParameterName());
    // "-1" is checked before the list is built.
    if ("-1".equals(v)) {
      bean.setBean(new ByName());
      return true;
    }
    // Only an id in the current list is accepted, and the stored Picked takes its name from that
    // row.
    for (String[] m : maps()) {
      if (m[0].equals(v)) {
        bean.setBean(new Picked(Integer.parseInt(m[0]), m[1]));
        return true;
      }
    }
    return false;
  }
}
