package austin.context;

import austin.enum_.Enum;
import austin.enum_.gen.LookEnum;
import austin.locale.AustinPage;
import austin.locale.ResourceList;
import austin.menu.ColorScheme;
import austin.menu.Tools;
import austin.menu.interfaces.IColorScheme;
import austin.util.ButtonList;

/**
 * The look of the pages: paragraphs (a titled box: heading row, then the content), the button
 * bar, the bottom row, colours and the stylesheet. Plain HTML tables.
 */
public class Look {
  /** The default look: the business look. */
  public static final String DEFAULT_NAME = LookEnum.PROF_LOOK_ENUM.db;

  private final AustinContext ctx;
  private final String name;

  Look(AustinContext ctx, String name) {
    this.ctx = ctx;
    // An unknown name falls back to the default look.
    Enum look = name == null ? null : Enum.getEnumByDb(LookEnum.class, name);
    this.name = look == null ? DEFAULT_NAME : look.db;
  }

  public Object getName() { return name; }

  public String getStyleSheet() {
    return "<link rel=\"stylesheet\" type=\"text/css\" href=\"/css/pa.css\">";
  }

  public String getBodyBackGround() { return "#ffffff"; }

  public String getFontColor() { return "#111111"; }

  public String getMainCellBackGround() { return "#eef2f5"; }

  private IColorScheme scheme(int subMenu) {
    // Each sub menu's page decides its colour scheme.
    return ColorScheme.get(String.valueOf(ResourceList.getPage(subMenu).getColorScheme()));
  }

  /**
   * The heading text, a link to the page linkPageId when it has one the user may view (unless
   * the text holds a link already).
   */
  private String heading(String title, int linkPageId) {
    String t = title == null ? "" : title;
    // A heading that holds its own anchor is kept as is, since anchors cannot nest.
    if (linkPageId < 0 || t.toLowerCase().contains("<a ")) return t;
    AustinPage p = ResourceList.getPage(linkPageId);
    // The link is added only when the page's add flag is set and the user may view it.
    if (!p.getAddFlag() || !Tools.mayView(ctx, linkPageId)) return t;
    return "<a href=\"" + p.getURL() + "\" class=\"paraLink\">" + t + "</a>";
  }

  private String open(int subMenu, String headingHtml, String extraCells, String id, boolean shown) {
    IColorScheme s = scheme(subMenu);
    StringBuilder b = new StringBuilder();
    b.append("<table class=\"paragraph\" width=\"100%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\" style=\"border:1px solid ")
        .append(s.getBorderColor()).append("\">\n<tr class=\"paraHead\" bgcolor=\"").append(s.getHeadingBgColor())
        .append("\"><td nowrap width=\"100%\"><font color=\"").append(s.getHeadingFontColor()).append("\"><b>");
    // The [+/-] link toggles the body row with this id. getElementById finds the first element of
    // that id, so the id must be unique in the page.
    if (id != null) {
      b.append("<a href=\"#\" style=\"color:").append(s.getHeadingFontColor())
          .append("\" onclick=\"var e=document.getElementById('").append(id)
          .append("');e.style.display=(e.style.display=='none'?'':'none');return false;\">[+/-]</a> ");
    }
    b.append(headingHtml).append("</b></font></td>");
    if (extraCells != null) b.append(extraCells);
    b.append("</tr>\n<tr class=\"paraBody\"");
    if (id != null) {
      b.append(" id=\"").append(id).append('"');
      // Hidden content starts with display:none until the link is clicked.
      if (!shown) b.append(" style=\"display:none\"");
    }
    // The body cell spans the heading cells. For example, extraCells "<td>a</td><td>b</td>" gives
    // colspan 3.
    b.append("><td colspan=\"").append(extraCells == null ? 1 : 1 + count(extraCells, "<td")).append("\">\n");
    return b.toString();
  }

  private static int count(String s, String what) {
    int n = 0;
    // Matches of what are found in s lower-cased, so what must be given in lower case.
    for (int i = s.toLowerCase().indexOf(what); i >= 0; i = s.toLowerCase().indexOf(what, i + 1)) n++;
    return n;
  }

  /** Opens a paragraph titled title; the title links to the page linkPageId (-1: no link). */
  public String startParagraph(int subMenu, String title, int linkPageId) {
    return open(subMenu, heading(title, linkPageId), null, null, true);
  }

  /** As {@link #startParagraph(int, String, int)}; request is the page's request (not needed here). */
  public String startParagraph(int subMenu, String title, int linkPageId, javax.servlet.http.HttpServletRequest request) {
    return startParagraph(subMenu, title, linkPageId);
  }

  /** As {@link #startParagraph(int, String, int)}; shown false starts the content hidden. */
  public String startParagraph(int subMenu, String title, int linkPageId, Object unused, boolean shown) {
    // Only a paragraph that starts hidden gets an id and a toggle link.
    return open(subMenu, heading(title, linkPageId), null, shown ? null : "para_" + subMenu, shown);
  }

  /** A paragraph whose heading row also holds extraCells (table cells). */
  public String startNamedParagraph(int subMenu, String title, int linkPageId, String extraCells) {
    return open(subMenu, heading(title, linkPageId), extraCells, null, true);
  }

  public String endParagraph() {
    // Closes the cell, row and table that open() leaves open.
    return "</td></tr>\n</table>\n<br>\n";
  }

  /** A paragraph the user can fold and unfold; id names its content (unique in the page). */
  public String startExpandableParagraph(int subMenu, String title, String id, int linkPageId, boolean expanded) {
    return open(subMenu, heading(title, linkPageId), null, id, expanded);
  }

  public String endExpandableParagraph() {
    return endParagraph();
  }

  /** A whole paragraph: heading title, content text. */
  public String displayParagraph(int subMenu, String title, String text) {
    return startParagraph(subMenu, title, -1) + text + endParagraph();
  }

  /**
   * The bar that holds a page's buttons, printed before the page prints its ButtonList; the
   * buttons themselves come from the list, so the bar adds nothing in this look.
   */
  public String getScroller(int subMenu, ButtonList buttons) {
    return "";
  }

  /** The end of the page content (closes the content area the page header opens). */
  public String displayBottomRow(int subMenu) {
    // Must pair with the div the page header opens.
    return "</div>\n";
  }
}
