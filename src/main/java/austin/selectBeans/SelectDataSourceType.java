package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.DataSourceBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DataSourceTypeEnum;

/** The step choosing where a data source's file comes from (staging areas are made by their own page). */
public class SelectDataSourceType extends AbstractSelectBean {
  private DataSourceBean source;

  public SelectDataSourceType(AustinContext ctx, DataSourceBean source) {
    super(ctx);
    this.source = source;
  }

  public String getLabel() {
    return "Type";
  }

  public String getSummary() {
    austin.enum_.Enum t = (austin.enum_.Enum) DataSourceTypeEnum.getEnumFromDbName(source.get(DataSourceEnum.SOURCE_TYPE_ENUM.db));
    return t == null ? "" : t.toString(ctx);
  }

  public String getInput() {
    String cur = source.get(DataSourceEnum.SOURCE_TYPE_ENUM.db);
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (austin.enum_.Enum t : austin.enum_.Enum.getValues(DataSourceTypeEnum.class)) {
      if (t != DataSourceTypeEnum.STAGING_AREA_ENUM) {
        sb.append("<option value=\"").append(t.db).append('"').append(t.db.equals(cur) ? " selected" : "").append('>')
          .append(esc(t.toString(ctx))).append("</option>");
      }
    }
    return sb.append("</select>").toString();
  }

  public String getError() {
    return "Please choose a type.";
  }

  public boolean readRequest(HttpServletRequest request) {
    Object t = DataSourceTypeEnum.getEnumFromDbName(request.getParameter(getParameterName()));
    if (t == null || t == DataSourceTypeEnum.STAGING_AREA_ENUM) {
      return false;
    }
    source.set(DataSourceEnum.SOURCE_TYPE_ENUM.db, ((austin.enum_.Enum) t).db);
    return true;
  }
}
