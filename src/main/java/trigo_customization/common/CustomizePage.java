/*
 * Renders the customize form for one of the user's home pages. It loads the page's module rows
 * (none for a new page), then writes the name field, the list of available modules and the list of
 * the page's modules. The buttons' scripts all run against document.per_form. The available list
 * follows the order of HomeModule.ALL and the page's list the order of the stored rows. An inline
 * script supplies moveModule, which swaps a selected option with its neighbour.
 */
package trigo_customization.common;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenPerPrfPreferences;
import austin.gendb.GenPerPrfPreferencesTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;

/**
 * The form of customize.jsp: the page's name, the modules to choose from (availableList, option
 * values = module ids) and the page's modules (userList, option values = instance ids), with the
 * buttons that move them; customize.jsp's script turns the lists into the add, remove and move
 * fields on submit.
 */
public class CustomizePage {
  protected CustomizePage() {}

  /** pageId 0: a new page. A page id that is not one of the user's pages is refused. */
  public static String getScreenHTML(FuzaoRequest req, AustinContext ctx, int pageId, int subMenu, int companyId, int userId)
      throws AustinException {
    GenPerPrfPreferences[] mods = pageId == 0 ? new GenPerPrfPreferences[0]
        : GenPerPrfPreferencesTable.getPage(ctx, userId, pageId);
    // No rows for a nonzero id means the page is not the user's or has no modules, so the form is
    // refused instead of shown empty.
    if (pageId != 0 && mods.length == 0) throw new AustinException("Page " + pageId + " is not one of your pages.");
    // The name is stored on each module row, so the first row gives it. A new page falls back to
    // the posted page_name, then to "My Page", so a redisplayed form keeps what was typed.
    String name = mods.length > 0 ? mods[0].pageName : austin.util.StringUtils.checkString(req.getParameter("page_name"), "My Page");

    StringBuilder b = new StringBuilder();
    b.append(ctx.getGUIContext().getLook().startParagraph(subMenu, pageId == 0 ? "New Page" : "Customize Page", -1));
    b.append("Page name: <input type=\"text\" name=\"page_name\" size=\"40\" maxlength=\"128\" value=\"")
        .append(UtilBean.html(name)).append("\"><br><br>\n<table border=0 cellpadding=4><tr><td valign=top>Modules<br>")
        .append("<select name=\"availableList\" multiple size=\"8\" style=\"width:200px\">");
    for (HomeModule h : HomeModule.ALL.values()) {
      b.append("<option value=\"").append(h.id).append("\" title=\"").append(UtilBean.html(h.description)).append("\">")
          .append(UtilBean.html(h.name)).append("</option>");
    }
    b.append("</select></td>\n<td valign=middle align=center>")
        .append(button("Add &gt;&gt;", "copyOptionHorizUnique(f.availableList, f.userList, false)")).append("<br><br>")
        .append(button("&lt;&lt; Remove", "removeMultipleSelectedOption(f.userList)")).append("</td>\n<td valign=top>On this page<br>")
        .append("<select name=\"userList\" multiple size=\"8\" style=\"width:200px\">");
    for (GenPerPrfPreferences m : mods) {
      HomeModule h = HomeModule.get(m.moduleId);
      // A module id no longer in HomeModule.ALL is listed as "?" but keeps its instance id, so it
      // can still be removed.
      b.append("<option value=\"").append(m.instanceId).append("\">").append(UtilBean.html(h == null ? "?" : h.name))
          .append("</option>");
    }
    b.append("</select></td>\n<td valign=middle>").append(button("Move Up", "moveModule(f.userList, -1)")).append("<br><br>")
        .append(button("Move Down", "moveModule(f.userList, 1)")).append("</td></tr></table><br>\n")
        .append("<input type=\"submit\" value=\"Save\"> ");
    if (pageId != 0) b.append("<input type=\"button\" value=\"Delete Page\" onclick=\"deletePage()\"> ");
    // Cancel returns to the home page, showing the edited page when there is one.
    b.append("<input type=\"button\" value=\"Cancel\" onclick=\"document.location='")
        .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_MY_HOME)).append(pageId == 0 ? "" : "?page_id=" + pageId).append("'\">\n")
        .append(ctx.getGUIContext().getLook().endParagraph())
        .append("<script language='JavaScript'>\n"
            + "function moveModule(sel, d) {\n"
            + "  var i = sel.selectedIndex, j = i + d;\n"
            + "  if (i < 0 || j < 0 || j >= sel.options.length) return;\n"
            + "  var a = sel.options[i], o = sel.options[j];\n"
            + "  var t = [a.text, a.value]; a.text = o.text; a.value = o.value; o.text = t[0]; o.value = t[1];\n"
            + "  sel.selectedIndex = j;\n"
            + "}\n</script>\n");
    return b.toString();
  }

  /**
   * The label goes into value unescaped; each script is preceded by var f=document.per_form, so
   * scripts name the lists as f.availableList and f.userList.
   */
  private static String button(String label, String script) {
    return "<input type=\"button\" value=\"" + label + "\" onclick=\"var f=document.per_form;" + script + ";\">";
  }
}
