package trigo_content.view;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.jsp.JspWriter;

import austin.context.AustinContext;
import austin.jspTools.UtilBean;
import austin.menu.Tools;
import austin.util.StringUtils;
import trigo_content.common.CtgView;
import trigo_rendering.interfaces.IStandAloneWidget;
import trigo_rendering.interfaces.Renderer;
import trigo_element.interfaces.IContainer;

/**
 * A data-entry screen: an entry's attributes as a view of its container shows them (tabs
 * included), saved by posting the screen's own form (doit=save).
 */
abstract class DataEntryScreen implements IStandAloneWidget {
  protected final AustinContext ctx;
  protected final String name;
  protected final int subMenu;
  private final Renderer renderer = new Renderer(false);
  /** The ids of the entry last shown (the form's hidden fields): a request without them shows it again. */
  private Map<String, Object> shown = new HashMap<>();
  /** The values the entry inherits (node id -> value), shown beside its attributes; null for none. */
  protected Map<Integer, String> inherited;

  DataEntryScreen(AustinContext ctx, String name, int subMenu) {
    this.ctx = ctx;
    this.name = name;
    this.subMenu = subMenu;
  }

  public Renderer getRenderer() {
    return renderer;
  }

  public void plug(HttpServletRequest request, JspWriter out) {
    try {
      // Posted parameters win. Only a missing one falls back to the hidden ids of the last screen,
      // as String.valueOf of the stored value.
      out.print(render(new HttpServletRequestWrapper(request) {
        public String getParameter(String n) {
          String v = super.getParameter(n);
          return v == null && shown.containsKey(n) ? String.valueOf(shown.get(n)) : v;
        }
      }));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    } catch (Exception e) {
      try {
        out.print(UtilBean.showError(ctx, "The data entry screen could not be shown: " + e.getMessage()));
      } catch (Exception e2) {
        // If even the error message cannot be written, the original exception is the cause thrown.
        throw new IllegalStateException(e);
      }
    }
  }

  abstract String render(HttpServletRequest request) throws Exception;

  /** Stores the work of save in a transaction; answers the refusals (empty when stored). */
  protected List<String> inTransaction(java.util.function.Supplier<List<String>> save) {
    // Everything save does runs in one transaction. A refusal rolls it back, so nothing partial is
    // stored.
    ctx.getDBContext().useTransaction();
    try {
      List<String> errors = save.get();
      if (errors.isEmpty()) {
        ctx.getDBContext().commit();
      } else {
        ctx.getDBContext().rollback();
      }
      return errors;
    } catch (Exception e) {
      ctx.getDBContext().rollback();
      List<String> l = new ArrayList<>();
      l.add("Not saved: " + e.getMessage());
      return l;
    }
  }

  /** The screen: title, result, a form with the hidden fields, the view switch, the attributes and Save. */
  protected String screen(String title, List<String> errors, String saved, Map<String, Object> hidden, IContainer container, CtgView view,
      Map<Integer, String> values, List invalid, boolean editable, int activeTab) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (errors != null && !errors.isEmpty()) {
      sb.append(UtilBean.showError(ctx, String.join("\n", errors)));
    } else if (saved != null) {
      sb.append(UtilBean.showResult(ctx, saved));
    }
    // \W strips non-word characters. For example, the name "My Screen!" gives
    // "data_entry_MyScreen".
    String formName = "data_entry_" + name.replaceAll("\\W", "");
    sb.append("<form method=post name=").append(formName).append(" action='").append(Tools.getURL(ctx, subMenu)).append("'>\n");
    sb.append("<input type=hidden name=name value=\"").append(StringUtils.escapeForHTML(name)).append("\">\n");
    // the widget's type as RenderingMgr names it, so the page makes the same widget again
    sb.append("<input type=hidden name=type value=\"content/").append(getClass().getSimpleName()).append("\">\n");
    // Posting defaults to saving. The view switch sets doit to 'show' before submitting, so
    // changing the view does not save.
    sb.append("<input type=hidden name=doit value=save>\n");
    // Kept on the instance for plug's wrapper. The next request that lacks these ids shows the
    // same entry.
    shown = hidden;
    for (Map.Entry<String, Object> h : hidden.entrySet()) {
      sb.append("<input type=hidden name=").append(h.getKey()).append(" value=\"").append(StringUtils.escapeForHTML(String.valueOf(h.getValue()))).append("\">\n");
    }
    sb.append("<table width='100%' cellspacing=0 cellpadding=2 border=0><tr><td class=paragraphHeader>").append(StringUtils.escapeForHTML(title)).append("</td>");
    // The option value '-1' is the Default choice.
    sb.append("<td align=right>View: <select class=form name=ctg_view_id onchange=\"this.form.doit.value='show'; this.form.submit();\"><option value='-1'>Default</option>");
    for (Map.Entry<Integer, String> v : CtgView.getViews(ctx, container).entrySet()) {
      sb.append("<option value='").append(v.getKey()).append("'").append(v.getKey() == view.getViewId() ? " selected" : "").append(">")
        .append(StringUtils.escapeForHTML(v.getValue())).append("</option>");
    }
    sb.append("</select></td></tr>\n<tr><td colspan=2>");
    sb.append(EntryNodeView.render(ctx, view, values, inherited, editable, invalid, activeTab));
    sb.append("</td></tr>\n");
    if (editable) {
      sb.append("<tr><td colspan=2><input type=submit class=form value='Save'></td></tr>\n");
    }
    return sb.append("</table>\n</form>\n").toString();
  }
}
