package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.DiffTypeBean;
import austin.context.AustinContext;
import austin.enum_.Enum;
import austin.enum_.gen.DiffTypeEnum;

/** A step choosing a kind of difference (DiffTypeEnum; "All" only when allowed). The bean keeps its text as name and db as type. */
public class SelectDiffType extends AbstractSelectBean {
  private DiffTypeBean bean;
  private boolean withAll;

  public SelectDiffType(AustinContext ctx, DiffTypeBean bean, boolean withAll) {
    super(ctx);
    this.bean = bean;
    this.withAll = withAll;
  }

  public String getLabel() {
    return "Differences";
  }

  public String getSummary() {
    return bean.getName();
  }

  private boolean offered(Enum e) {
    return withAll || e != DiffTypeEnum.ALL_ENUM;
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (Enum e : Enum.getValues(DiffTypeEnum.class)) {
      if (offered(e)) {
        sb.append("<option value=\"").append(esc(e.db)).append('"').append(e.db.equals(bean.getType()) ? " selected" : "").append('>').append(esc(e.str)).append("</option>");
      }
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    Enum e = Enum.getEnumByDb(DiffTypeEnum.class, request.getParameter(getParameterName()));
    if (e == null || !offered(e)) {
      return false;
    }
    bean.setName(e.str);
    bean.setType(e.db);
    return true;
  }
}
