package trigo_customization.common;

import java.util.List;
import java.util.Map;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.gendb.GenPerPrfPreferences;
import austin.gendb.GenPerPrfPreferencesTable;
import austin.jspTools.UtilBean;
import austin.security.interfaces.IUserData;

/** The home page (my_home.jsp): the user's pages and the modules of the page shown. */
public class MyHome {
  protected MyHome() {}

  /** The user's pages in order: {page id, page name}. */
  public static String[][] getUserPages(AustinContext ctx, int userId) {
    return GenPerPrfPreferencesTable.getPages(ctx, userId);
  }

  /**
   * Sets the minimized state ("1" or "0") of a module instance of the logged-in user (an
   * instance of another user is left alone).
   */
  public static void updateMinimizeValue(AustinContext ctx, String minimized, int instanceId) {
    // The user comes from the security context, not from the request, so only the logged-in user's
    // instances are matched.
    GenPerPrfPreferencesTable.setMinimized(ctx, ((IUserData) ctx.getSecurityContext()).getUserId(), instanceId,
        "1".equals(minimized));
  }

  /**
   * Table rows for my_home.jsp: a tab per page of the user, then the modules of the page in
   * their order, each with its minimize and (for modules with parameters) edit button. The
   * buttons use the page's forms my_home_form and edit_form.
   */
  public static String getModulesHTML(FuzaoRequest req, AustinContext ctx, int pageId, int subMenu, int companyId, int userId) {
    String[][] pages = getUserPages(ctx, userId);
    StringBuilder b = new StringBuilder("<tr><td>");
    for (String[] p : pages) {
      // Page ids are compared as strings.
      boolean on = p[0].equals(String.valueOf(pageId));
      b.append(on ? "<b>[" : "[<a href=\"#\" onclick=\"var f=document.my_home_form;f.page_id.value='" + p[0]
          + "';f.submit();return false;\">").append(UtilBean.html(p[1])).append(on ? "]</b> " : "</a>] ");
    }
    // The New Page link is hidden once the user has MAX_PAGES pages; SaveCustomize refuses the
    // page again on save.
    if (pages.length < SaveCustomize.MAX_PAGES) {
      b.append("[<a href=\"#\" onclick=\"var f=document.customize_form;f.page_id.value='0';f.submit();return false;\">New Page</a>]");
    }
    b.append("</td></tr>\n");
    for (GenPerPrfPreferences m : GenPerPrfPreferencesTable.getPage(ctx, userId, pageId)) {
      HomeModule h = HomeModule.get(m.moduleId);
      // Instances of a module id no longer in HomeModule.ALL are left out.
      if (h == null) continue;
      String buttons = "<td nowrap>" + button(m.minimized ? "Maximize" : "Minimize", "var f=document.my_home_form;f.instance_id.value='"
          + m.instanceId + "';f.minimized.value='" + (m.minimized ? "1" : "0") + "';f.submit();");
      if (h.hasParams()) {
        buttons += " " + button("Edit", "var f=document.edit_form;f.instance_id.value='" + m.instanceId + "';f.submit();");
      }
      buttons += "</td>";
      b.append("<tr><td id=\"module_").append(m.instanceId).append("\">");
      b.append(ctx.getGUIContext().getLook().startNamedParagraph(subMenu, UtilBean.html(h.name), -1, buttons));
      // Parameters are loaded and content rendered only for expanded modules.
      if (!m.minimized) {
        Map<String, List<String>> params = HomeModule.params(ctx, m.instanceId);
        b.append(h.render(ctx, params));
      }
      b.append(ctx.getGUIContext().getLook().endParagraph()).append("</td></tr>\n");
    }
    return b.toString();
  }

  static String button(String label, String script) {
    // "return false;" is appended directly, so the script must end with a semicolon.
    return "<a href=\"#\" style=\"color:#ffffff\" onclick=\"" + script + "return false;\">[" + label + "]</a>";
  }
}
