package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.DataSourceBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.web.webobjects.controls.InputCtrl;

/**
 * The step giving what the data source's type needs: the URL of a pulled file (ftp://, http:// or
 * https://), the document store path of a docstore file; a browser push needs nothing.
 */
public class SelectDataSourceDetails extends AbstractSelectBean {
  private DataSourceBean source;
  private String error = "";

  public SelectDataSourceDetails(AustinContext ctx, DataSourceBean source) {
    super(ctx);
    this.source = source;
  }

  private String type() {
    String t = source.get(DataSourceEnum.SOURCE_TYPE_ENUM.db);
    return t == null ? "" : t;
  }

  public String getLabel() {
    if (type().equals(DataSourceTypeEnum.PULL_FTP_ENUM.db)) {
      return "URL";
    }
    return type().equals(DataSourceTypeEnum.DOC_STORE_ENUM.db) ? "Document path" : "Details";
  }

  public String getSummary() {
    String s = source.get(DataSourceEnum.SOURCE_DETAILS_ENUM.db);
    return s == null || s.length() == 0 ? "(none)" : s;
  }

  public String getInput() {
    if (type().equals(DataSourceTypeEnum.PUSH_WWW_ENUM.db)) {
      return "Files are uploaded from the web browser." + InputCtrl.hidden(getParameterName(), "");
    }
    String s = source.get(DataSourceEnum.SOURCE_DETAILS_ENUM.db);
    return "<input type=text class=form size=60 maxlength=2000 name=\"" + getParameterName() + "\" value=\"" + esc(s == null ? "" : s) + "\">"
        + (type().equals(DataSourceTypeEnum.PULL_FTP_ENUM.db) ? " (ftp://user:password@host/path or http://host/path)" : " (e.g. /feeds/items.csv)");
  }

  public String getError() {
    return error;
  }

  public boolean readRequest(HttpServletRequest request) {
    String s = request.getParameter(getParameterName());
    s = s == null ? "" : s.trim();
    if (type().equals(DataSourceTypeEnum.PULL_FTP_ENUM.db)) {
      String l = s.toLowerCase();
      if (!l.startsWith("ftp://") && !l.startsWith("http://") && !l.startsWith("https://") || l.indexOf('/', l.indexOf("//") + 2) < 0) {
        error = "Please enter the file's URL (ftp://host/path or http://host/path).";
        return false;
      }
    } else if (type().equals(DataSourceTypeEnum.DOC_STORE_ENUM.db)) {
      if (!s.startsWith("/") || s.endsWith("/")) {
        error = "Please enter the document's path (e.g. /feeds/items.csv).";
        return false;
      }
    } else {
      s = "";
    }
    source.set(DataSourceEnum.SOURCE_DETAILS_ENUM.db, s);
    return true;
  }
}
