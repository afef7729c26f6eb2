package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.Bean;
import austin.austinBeans.ObjectTypeBean;
import austin.context.AustinContext;
import austin.security.ObjectTypeInfo;

/** A step choosing a kind of container: every container (-3), catalogs or hierarchies. */
public class SelectObjectType extends AbstractSelectBean {
  /** The id of the "every container" choice. */
  public static final int ALL = -3;
  private static final int[] IDS = {ALL, ObjectTypeInfo.Catalog, ObjectTypeInfo.Hierarchy};
  private ObjectTypeBean bean;

  public SelectObjectType(AustinContext ctx, ObjectTypeBean bean, boolean a, boolean b) {
    super(ctx);
    this.bean = bean;
  }

  protected SelectObjectType() {
  }

  private static String name(int id) {
    return id == ALL ? "All Containers" : String.valueOf(ObjectTypeInfo.getObjectType(id).getName());
  }

  public String getLabel() {
    return "Container Type";
  }

  public String getSummary() {
    return bean.getBean().getId() == -1 ? "" : name(bean.getBean().getId());
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (int id : IDS) {
      sb.append("<option value=\"").append(id).append('"').append(bean.getBean().getId() == id ? " selected" : "").append('>').append(esc(name(id))).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    for (int id : IDS) {
      if (String.valueOf(id).equals(request.getParameter(getParameterName()))) {
        bean.setBean(new Bean(id, name(id), null));
        return true;
      }
    }
    return false;
  }
}
