package austin.selectBeans;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.ObjectBean;
import austin.austinBeans.ObjectTypeBean;
import austin.context.AustinContext;
import austin.security.ObjectTypeInfo;
import trigo_content.common.Catalog;
import trigo_content.common.CategoryTree;
import trigo_element.interfaces.IContainer;

/** A step choosing a catalog or hierarchy (as the object type step chose), kept in an ObjectBean. */
public class SelectObject extends AbstractSelectBean {
  private ObjectTypeBean type;
  private ObjectBean bean;

  public SelectObject(AustinContext ctx, ObjectTypeBean type, ObjectBean bean) {
    super(ctx);
    this.type = type;
    this.bean = bean;
  }

  protected SelectObject() {
  }

  private List<IContainer> choices() {
    List<IContainer> l = new ArrayList<>();
    if (type.getBean().getId() == ObjectTypeInfo.Hierarchy) {
      l.addAll(CategoryTree.loadAll(ctx, null));
    } else {
      l.addAll(Catalog.loadAll(ctx));
    }
    return l;
  }

  public String getLabel() {
    return type.getBean().getId() == ObjectTypeInfo.Hierarchy ? "Hierarchy" : "Catalog";
  }

  public String getSummary() {
    return bean.getName();
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (IContainer c : choices()) {
      sb.append("<option value=\"").append(c.getId()).append(bean.getName() != null && bean.getName().equals(c.getName()) ? "\" selected>" : "\">").append(esc(c.getName())).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    for (IContainer c : choices()) {
      if (String.valueOf(c.getId()).equals(request.getParameter(getParameterName()))) {
        bean.setBean(c);
        bean.setName(c.getName());
        return true;
      }
    }
    return false;
  }
}
