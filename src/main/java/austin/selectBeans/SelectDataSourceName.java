package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.DataSourceBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;

/** The step naming a data source (not empty). */
public class SelectDataSourceName extends AbstractSelectBean {
  private DataSourceBean source;

  public SelectDataSourceName(AustinContext ctx, DataSourceBean source) {
    super(ctx);
    this.source = source;
    source.setContext(ctx);
  }

  public String getLabel() {
    return "Name";
  }

  public String getSummary() {
    String s = source.get(DataSourceEnum.SOURCE_NAME_ENUM.db);
    return s == null ? "" : s;
  }

  public String getInput() {
    return "<input type=text class=form size=40 maxlength=256 name=\"" + getParameterName() + "\" value=\"" + esc(getSummary()) + "\">";
  }

  public String getError() {
    return "Please enter a name for the data source.";
  }

  public boolean readRequest(HttpServletRequest request) {
    String name = request.getParameter(getParameterName());
    if (name == null || name.trim().length() == 0) {
      return false;
    }
    source.set(DataSourceEnum.SOURCE_NAME_ENUM.db, name.trim());
    return true;
  }
}
