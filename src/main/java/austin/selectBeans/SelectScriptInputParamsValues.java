/*
 * Collects a name for the chosen script's input parameters document plus optional "name=value"
 * overrides, then writes that document. readRequest checks the name, sets it on the bean and calls
 * toDB. Only when overrides were typed does it reopen the document at the bean's path, lay the
 * overrides over the stored values and write everything back.
 */
package austin.selectBeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.InputParamsDocBean;
import austin.context.AustinContext;
import trigo_docstore.interfaces.IDoc;

/**
 * A step naming the input parameters document of the chosen script and giving its values
 * ("name=value" lines); the document is stored (see InputParamsDocBean.toDB) with those values
 * over the script's declared defaults.
 */
public class SelectScriptInputParamsValues extends AbstractSelectBean {
  private InputParamsDocBean bean;

  public SelectScriptInputParamsValues(AustinContext ctx, InputParamsDocBean bean) {
    super(ctx);
    this.bean = bean;
  }

  public String getLabel() {
    return "Input Parameters";
  }

  public String getSummary() {
    return bean.getPath();
  }

  public String getError() {
    return "Give the input parameters document a name.";
  }

  public String getInput() {
    return "Name: <input class=form name=\"" + getParameterName() + "\" value=\"" + esc(String.valueOf(bean.getName())) + "\"><br>"
        + "Values (name=value, one a line; the script's defaults otherwise):<br><textarea class=form rows=4 cols=40 name=\"" + getParameterName() + "_values\"></textarea>";
  }

  public boolean readRequest(HttpServletRequest request) {
    String name = request.getParameter(getParameterName());
    // A null or blank name, or one holding '/', fails the step before anything is stored.
    if (name == null || name.trim().length() == 0 || name.indexOf('/') >= 0) {
      return false;
    }
    bean.setName(name.trim());
    // toDB runs before the overrides are read, so the reopened document already holds the stored
    // content the overrides are merged into.
    bean.toDB(ctx);
    HashMap given = InputParamsDocBean.readValues(request.getParameter(getParameterName() + "_values"));
    if (!given.isEmpty()) {
      IDoc doc = ctx.getDocStoreMgr().create(bean.getPath(), false);
      HashMap all = InputParamsDocBean.readValues(doc.getContent());
      // A given value wins over a stored one for the same key. For example, stored a=1 and b=2
      // with b=5 given yields a=1 and b=5. Lines are written in HashMap iteration order, not the
      // typed order.
      all.putAll(given);
      StringBuffer sb = new StringBuffer();
      for (Iterator it = all.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
      }
      doc.setContent(sb.toString());
    }
    return true;
  }
}
