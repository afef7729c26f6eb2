/*
 * Defines the modules a home page can show as subclasses, each registered once in ALL under its
 * id, in the order they are offered. A module renders from a parameter map that params builds from
 * stored name/value rows. Modules that declare parameter names also supply edit form fields, and
 * hasParams ties the two together. The shared helpers first, link and linkable serve the
 * subclasses: linkable keeps pages that are flagged and viewable, and link writes an escaped
 * anchor with the page's title.
 */
package trigo_customization.common;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.gendb.GenPerPrfPreferencesTable;
import austin.jspTools.UtilBean;
import austin.locale.AustinPage;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.interfaces.IUserData;

/**
 * The modules a user may put on a home page. A module shows HTML for its instance's parameters;
 * a module with parameters has an edit form (edit_params.jsp) whose fields are those parameters.
 */
public abstract class HomeModule {
  /**
   * Key in ALL and the module id stored with each instance; the four modules use 1 to 4.
   */
  public final int id;
  public final String name;
  public final String description;
  /** The parameter names the edit form sends (others are not kept). */
  public final String[] paramNames;

  HomeModule(int id, String name, String description, String... paramNames) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.paramNames = paramNames;
  }

  /** The module's content. */
  abstract String render(AustinContext ctx, Map<String, List<String>> params);

  /** The fields of the edit form (only for modules with parameters). */
  String editHTML(AustinContext ctx, Map<String, List<String>> params) {
    // Default for modules without parameters, which Welcome keeps.
    return "";
  }

  boolean hasParams() {
    // A module has an edit form exactly when it declares parameter names; EditParams and the home
    // page's Edit button both test this.
    return paramNames.length > 0;
  }

  /** Every module, by id, in the order the customize page offers them. */
  public static final Map<Integer, HomeModule> ALL;

  static {
    // LinkedHashMap keeps insertion order, so the customize list reads Welcome, Quick Links,
    // Recent Pages, Notes; a repeated id would replace the earlier module in place.
    Map<Integer, HomeModule> m = new LinkedHashMap<>();
    for (HomeModule h : new HomeModule[] {new Welcome(), new QuickLinks(), new RecentPages(), new Notes()}) {
      m.put(h.id, h);
    }
    ALL = Collections.unmodifiableMap(m);
  }

  public static HomeModule get(int id) {
    // An unknown id gives null, which callers must handle.
    return ALL.get(id);
  }

  /** The parameters of an instance: name -> values in saved order. */
  static Map<String, List<String>> params(AustinContext ctx, int instanceId) {
    Map<String, List<String>> p = new LinkedHashMap<>();
    for (String[] r : GenPerPrfPreferencesTable.getParams(ctx, instanceId)) {
      // Rows are {name, value}; a null value becomes "", and repeated names collect into one list,
      // so rows (page, A) and (page, B) give page -> [A, B].
      p.computeIfAbsent(r[0], k -> new ArrayList<>()).add(r[1] == null ? "" : r[1]);
    }
    return p;
  }

  static String first(Map<String, List<String>> params, String name, String dflt) {
    List<String> v = params.get(name);
    // A missing name or empty list gives dflt; only the first value is ever used.
    return v == null || v.isEmpty() ? dflt : v.get(0);
  }

  static String link(AustinContext ctx, int page) {
    // Both the URL and the page title are HTML-escaped.
    return "<a href=\"" + UtilBean.html(Tools.getURL(ctx, page)) + "\">" + UtilBean.html(ctx.getPageTitle(page)) + "</a>";
  }

  /** Whether the page is one of this program with a link the user may follow. */
  static boolean linkable(AustinContext ctx, int page) {
    AustinPage p = ResourceList.getPage(page);
    // A page qualifies only if its add flag is set and the user may view it.
    return p.getAddFlag() && Tools.mayView(ctx, page);
  }

  /** Greets the user with name, title and company. */
  static final class Welcome extends HomeModule {
    Welcome() {
      super(1, "Welcome", "Your name, title and company.");
    }

    String render(AustinContext ctx, Map<String, List<String>> params) {
      IUserData u = (IUserData) ctx.getSecurityContext();
      String title = u.getUserTitle();
      // The title part is left out when the title is null or empty.
      return "Welcome, <b>" + UtilBean.html(u.getFirstName() + " " + u.getLastName()) + "</b> ("
          + UtilBean.html(u.getUsername()) + ")" + (title == null || title.isEmpty() ? "" : ", " + UtilBean.html(title))
          + ", of " + UtilBean.html(u.getEffCmpName()) + ".<br>Use the Customize button to arrange this page.";
    }
  }

  /** Links to the pages the user chose (parameter page: page constant names). */
  static final class QuickLinks extends HomeModule {
    /**
     * The links shown while the instance has no saved page parameter.
     */
    static final String[] DEFAULT = {"PAGE_OBJ_SITE_MAP", "PAGE_OBJ_CHANGE_LOOK"};

    QuickLinks() {
      super(2, "Quick Links", "Links to the pages you choose.", "page");
    }

    String render(AustinContext ctx, Map<String, List<String>> params) {
      // Any saved page key replaces the default, even one holding only the empty value from the
      // form's hidden field, so deselecting everything shows no links rather than the defaults.
      List<String> pages = params.containsKey("page") ? params.get("page") : List.of(DEFAULT);
      StringBuilder b = new StringBuilder("<ul>");
      for (String n : pages) {
        int page = ResourceList.getId(n);
        // A name must start with PAGE_OBJ_, resolve to an id of 0 or more and be linkable; any
        // other name is skipped.
        if (n.startsWith("PAGE_OBJ_") && page >= 0 && linkable(ctx, page)) b.append("<li>").append(link(ctx, page)).append("</li>");
      }
      // A length of 4 is just "<ul>", meaning no link was added.
      return b.length() == 4 ? "No links chosen: edit this module to choose some." : b.append("</ul>").toString();
    }

    String editHTML(AustinContext ctx, Map<String, List<String>> params) {
      List<String> chosen = params.containsKey("page") ? params.get("page") : List.of(DEFAULT);
      List<String[]> pages = new ArrayList<>();
      // Offers each public field of ResourceList named PAGE_OBJ_ that linkable accepts, sorted by
      // title ignoring case.
      for (Field f : ResourceList.class.getFields()) {
        if (!f.getName().startsWith("PAGE_OBJ_")) continue;
        int page = ResourceList.getId(f.getName());
        if (linkable(ctx, page)) pages.add(new String[] {f.getName(), ctx.getPageTitle(page)});
      }
      pages.sort((a, b) -> a[1].compareToIgnoreCase(b[1]));
      // The hidden empty page field makes the form send a page value even with no option selected,
      // so render can tell none chosen from never edited.
      StringBuilder b = new StringBuilder("<input type=\"hidden\" name=\"page\" value=\"\">"
          + "Pages to link (hold Ctrl to choose several):<br><select name=\"page\" multiple size=\"12\">");
      for (String[] p : pages) {
        b.append("<option value=\"").append(p[0]).append('"').append(chosen.contains(p[0]) ? " selected" : "").append('>')
            .append(UtilBean.html(p[1])).append("</option>");
      }
      return b.append("</select>").toString();
    }
  }

  /** The pages the user opened last (parameter count: how many, 1 to 20). */
  static final class RecentPages extends HomeModule {
    RecentPages() {
      super(3, "Recent Pages", "The pages you opened last.", "count");
    }

    static int count(Map<String, List<String>> params) {
      int n = austin.util.StringUtils.checkInt(first(params, "count", "5"), 5);
      // Clamped to 1..20: "50" gives 20, "0" or "-3" gives 1, and text that is not a number gives
      // 5.
      return Math.max(1, Math.min(20, n));
    }

    String render(AustinContext ctx, Map<String, List<String>> params) {
      int n = count(params);
      // One row per page, ordered by its latest visit, newest first.
      String[][] r = ctx.getDBContext().executeQuery("SELECT log_page_id FROM tsec_log_useractivity WHERE log_user_id = ?"
          + " GROUP BY log_page_id ORDER BY MAX(log_date) DESC", ((IUserData) ctx.getSecurityContext()).getUserId());
      StringBuilder b = new StringBuilder("<ol>");
      int shown = 0;
      // The home page itself and unlinkable pages are skipped and not counted, so fewer than n may
      // appear.
      for (int i = 0; i < r.length && shown < n; i++) {
        int page = Integer.parseInt(r[i][0]);
        if (page != ResourceList.PAGE_OBJ_MY_HOME && linkable(ctx, page)) {
          b.append("<li>").append(link(ctx, page)).append("</li>");
          shown++;
        }
      }
      return shown == 0 ? "No pages opened yet." : b.append("</ol>").toString();
    }

    String editHTML(AustinContext ctx, Map<String, List<String>> params) {
      return "Number of pages to show (1 to 20): <input type=\"text\" name=\"count\" size=\"3\" value=\"" + count(params) + "\">";
    }
  }

  /** A text of the user's (parameter text). */
  static final class Notes extends HomeModule {
    Notes() {
      super(4, "Notes", "A note to yourself.", "text");
    }

    String render(AustinContext ctx, Map<String, List<String>> params) {
      String t = first(params, "text", "");
      // Escaping comes before the newline replacement, so typed tags show as text while line
      // breaks survive.
      return t.isEmpty() ? "No notes: edit this module to write one." : UtilBean.html(t).replace("\n", "<br>");
    }

    String editHTML(AustinContext ctx, Map<String, List<String>> params) {
      // The note is escaped inside the textarea, so its text cannot close the element.
      return "Note:<br><textarea name=\"text\" rows=\"8\" cols=\"60\">" + UtilBean.html(first(params, "text", "")) + "</textarea>";
    }
  }
}
