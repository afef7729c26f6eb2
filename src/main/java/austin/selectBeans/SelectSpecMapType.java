/*
 * Shows SpecMapType's own drop-down and stores the chosen db name in the bean. A posted value is
 * accepted only when getEnumFromDbName recognises it. The summary shows that enum's display text,
 * or nothing when the stored name is unknown.
 */
package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.SpecMapTypeBean;
import austin.context.AustinContext;
import austin.enum_.gen.SpecMapType;

/** A step choosing the kind of a spec map, kept (db name) in a SpecMapTypeBean. */
public class SelectSpecMapType extends AbstractSelectBean {
  private SpecMapTypeBean bean;

  public SelectSpecMapType(AustinContext ctx, SpecMapTypeBean bean) {
    super(ctx);
    this.bean = bean;
  }

  public String getLabel() {
    return "Map Type";
  }

  public String getSummary() {
    austin.enum_.Enum e = SpecMapType.getEnumFromDbName(String.valueOf(bean.getName()));
    return e == null ? "" : e.toString(ctx);
  }

  public String getInput() {
    return SpecMapType.newDropDown(ctx, getParameterName());
  }

  public boolean readRequest(HttpServletRequest request) {
    String db = request.getParameter(getParameterName());
    if (SpecMapType.getEnumFromDbName(db) == null) {
      return false;
    }
    bean.setName(ctx, db);
    return true;
  }
}
