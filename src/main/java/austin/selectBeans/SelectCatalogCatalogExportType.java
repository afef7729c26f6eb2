/*
 * A step that lists every CatalogCatalogExportTypeEnum value in a drop-down and stores the one
 * sent back in the shared CatalogCatalogExportTypeBean. The options carry the enum's db names, and
 * readRequest maps them back with getEnumFromDbName.
 */
package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogCatalogExportTypeBean;
import austin.context.AustinContext;
import austin.enum_.Enum;
import austin.enum_.gen.CatalogCatalogExportTypeEnum;

/** A step choosing the kind of a catalog-to-catalog export (CatalogCatalogExportTypeEnum). */
public class SelectCatalogCatalogExportType extends AbstractSelectBean {
  private CatalogCatalogExportTypeBean bean;

  public SelectCatalogCatalogExportType(AustinContext ctx, CatalogCatalogExportTypeBean bean) {
    super(ctx);
    this.bean = bean;
  }

  public String getLabel() {
    return "Export Type";
  }

  public String getSummary() {
    // Stays empty until a type has been stored; the cast to Enum gives its display string str.
    return bean.getExportType() == null ? "" : ((Enum) bean.getExportType()).str;
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (Enum e : Enum.getValues(CatalogCatalogExportTypeEnum.class)) {
      // The stored type is marked selected, so a step shown again keeps the earlier choice.
      sb.append("<option value=\"").append(esc(e.db)).append('"').append(e == bean.getExportType() ? " selected" : "").append('>').append(esc(e.str)).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    CatalogCatalogExportTypeEnum e = CatalogCatalogExportTypeEnum.getEnumFromDbName(request.getParameter(getParameterName()));
    // An unmatched value refuses the step and leaves the bean's earlier type in place.
    if (e == null) {
      return false;
    }
    bean.setExportType(e);
    return true;
  }
}
