package austin.jspTools;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.SortingOrderEnum;
import austin.gendb.GenPerUcsUserConsoleSetting;
import austin.gendb.GenPerUcsUserConsoleSettingTable;
import austin.locale.ResourceList;
import austin.menu.Tools;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * A table of the pages: a title row, column headers, rows; sortable by column and paged.
 * The sort and paging state travel in the request parameters table_sort_column (column
 * number), table_sort_order (asc/desc) and table_start_at_row (first row shown, from 0);
 * header and page links repeat the other parameters of the request. A configurable table
 * follows the current user's settings of it (rows per page, sort, hidden columns) as the
 * configure page (configure_table.jsp) stores them.
 */
public class TableBean {
  public static final String SORT_COLUMN = "table_sort_column";
  public static final String SORT_ORDER = "table_sort_order";
  public static final String START_AT_ROW = "table_start_at_row";
  private static final Pattern STYLE = Pattern.compile("(?i)\\bstyle\\s*=\\s*(['\"])(.*?)\\1");

  private static final class Row {
    final String[] cells;
    final String[] attributes;
    final boolean header;

    /** Copies of the arrays: pages reuse one array for several rows. */
    Row(String[] cells, String[] attributes, boolean header) {
      this.cells = cells == null ? new String[0] : cells.clone();
      this.attributes = attributes == null ? null : attributes.clone();
      this.header = header;
    }
  }

  private final HttpServletRequest request;
  private final AustinContext ctx;
  private final int subMenu;
  private final String title;
  private final int columns;
  private final String[] headers;
  private final String[] widths;
  private final List<Row> rows = new ArrayList<>();
  private boolean sortable = true;
  private boolean[] sortColumns;
  private int defaultSortColumn = -1;
  private boolean defaultDesc;
  private int pageSize;
  private String msgIfEmpty;
  private String outerTableInfo;
  private String rightCell;
  private boolean alwaysShowFirstHeader;
  private boolean configurable;
  private int type;
  private boolean settingsRead;
  private boolean[] hidden;

  /**
   * request (null: no sorting or paging links), the page, the title (null or "": no title row),
   * the number of columns, the column headers (null: none), their width attributes (null: none)
   * and the attributes of the table tag (e.g. "width='100%'"; a bare size such as "100%" is the width).
   */
  public TableBean(HttpServletRequest request, AustinContext ctx, int subMenu, Object title, int columns,
                   String[] headers, String[] widths, String extra) throws austin.error.AustinException {
    this(request, ctx, subMenu, title == null ? null : title.toString(), columns, headers, widths, extra);
  }

  public TableBean(HttpServletRequest request, AustinContext ctx, int subMenu, String title, int columns,
                   Object[] headers, Object[] widths) {
    this(request, ctx, subMenu, title, columns, strings(headers), strings(widths), null);
  }

  private TableBean(HttpServletRequest request, AustinContext ctx, int subMenu, String title, int columns,
                    String[] headers, String[] widths, String extra) {
    this.request = request;
    this.ctx = ctx;
    this.subMenu = subMenu;
    this.title = title;
    this.columns = Math.max(columns, headers == null ? 1 : headers.length);
    this.headers = headers == null ? null : headers.clone();
    this.widths = widths == null ? null : widths.clone();
    String info = extra == null ? "" : extra.trim();
    if (info.length() > 0) outerTableInfo = info.matches("\\d+%?") ? "width=\"" + info + "\"" : info;
  }

  private static String[] strings(Object[] a) {
    if (a == null) return null;
    String[] s = new String[a.length];
    for (int i = 0; i < a.length; i++) s[i] = a[i] == null ? "" : a[i].toString();
    return s;
  }

  public void addRow(String[] cells) { rows.add(new Row(cells, null, false)); }

  /** A row whose cells have these attributes (e.g. "align=right"). */
  public void addRow(String[] cells, String[] attributes) { rows.add(new Row(cells, attributes, false)); }

  /** A row whose cells span these numbers of columns. */
  public void addRow(String[] cells, int[] colspans) {
    String[] a = new String[colspans == null ? 0 : colspans.length];
    for (int i = 0; i < a.length; i++) a[i] = "colspan=" + colspans[i];
    rows.add(new Row(cells, a, false));
  }

  /** A header-styled row among the rows (the rows then keep their order). */
  public void addHeader(String[] cells) { rows.add(new Row(cells, null, true)); }

  public void addHeader(String[] cells, String[] attributes) { rows.add(new Row(cells, attributes, true)); }

  /** Adds the rows of a data source: a String[][] or a collection of String[]/Object[]. */
  public void setDataSource(Object source) {
    if (source instanceof Object[][]) {
      for (Object[] r : (Object[][]) source) addRow(strings(r));
    } else if (source instanceof Collection) {
      for (Object r : (Collection) source) if (r instanceof Object[]) addRow(strings((Object[]) r));
    }
  }

  public void dontSort() { sortable = false; }

  /** Which columns can be sorted (true: sortable). */
  public void setSortColumns(boolean[] sortColumns) { this.sortColumns = sortColumns; }

  /** The column sorted by when the request names none. */
  public void setDefaultSortColumn(int column) { defaultSortColumn = column; }

  /** Rows per page (0: all). */
  public void setPageSize(int pageSize) { this.pageSize = pageSize; }

  public void setMsgIfEmpty(String msg) { msgIfEmpty = msg; }

  /** Attributes of the table tag (e.g. "width=100%"). */
  public void setOuterTableInfo(String info) { outerTableInfo = info; }

  /** Cells (HTML) at the right end of the title row. */
  public void setRightCell(String cell) { rightCell = cell; }

  /** With paging, shows the first header row of addHeader on every page. */
  public void setAlwaysShowFirstHeader(boolean b) { alwaysShowFirstHeader = b; }

  /** Offers a link to configure the table (page size, sorting, hidden columns). */
  public void setConfigurable(boolean b) { configurable = b; }

  /** The border type: 0 the framed table, 1 a plain table without frame. */
  public void setType(int type) { this.type = type; }

  public int getNumberOfRows() {
    int n = 0;
    for (Row r : rows) if (!r.header) n++;
    return n;
  }

  private String param(String name) {
    return request == null ? null : request.getParameter(name);
  }

  /** The column sorted by ("" when none). */
  public String getSortColumn() {
    int c = sortColumn();
    return c < 0 ? "" : String.valueOf(c);
  }

  /** "asc" or "desc". */
  public String getSortOrder() {
    readSettings();
    String p = param(SORT_ORDER);
    return p == null ? (defaultDesc ? "desc" : "asc") : "desc".equals(p) ? "desc" : "asc";
  }

  /** The first row shown (from 0). */
  public String getTableStartAtRow() {
    return String.valueOf(startAtRow());
  }

  private boolean canSort(int column) {
    if (!sortable || headers == null || column < 0 || column >= headers.length) return false;
    for (Row r : rows) if (r.header) return false;
    return sortColumns == null || (column < sortColumns.length && sortColumns[column]);
  }

  private int sortColumn() {
    readSettings();
    int c = defaultSortColumn;
    String p = param(SORT_COLUMN);
    if (p != null && p.length() > 0) {
      try {
        c = Integer.parseInt(p.trim());
      } catch (NumberFormatException e) {
        c = -1;
      }
    }
    return canSort(c) ? c : -1;
  }

  private int startAtRow() {
    readSettings();
    if (pageSize <= 0) return 0;
    int s = 0;
    String p = param(START_AT_ROW);
    try {
      if (p != null) s = Integer.parseInt(p.trim());
    } catch (NumberFormatException e) {
      s = 0;
    }
    int n = getNumberOfRows();
    if (s >= n) s = ((n - 1) / pageSize) * pageSize;
    return Math.max(0, s);
  }

  /**
   * Once, for a configurable table: the current user's stored settings of it, as configure_table.jsp
   * writes them under the page id of the table's page: rows per page, sort data "column|order"
   * (header text, SortingOrderEnum db value; no column: the table's own sort) and the header texts
   * of the hidden columns joined by '|'. Nothing stored: the table as the page made it.
   */
  private void readSettings() {
    if (settingsRead || !configurable || ctx == null) return;
    settingsRead = true;
    GenPerUcsUserConsoleSetting s = GenPerUcsUserConsoleSettingTable.findUserConsoleSetting(ctx, ctx.getCompanyId(),
        ctx.getSecurityContext().getUserId(), ctx.getPageId(subMenu));
    if (s == null) return;
    if (s.getPageSize() > 0) pageSize = s.getPageSize();
    String sort = s.getSortData();
    int bar = sort.indexOf('|');
    String column = bar < 0 ? sort : sort.substring(0, bar);
    for (int i = 0; column.length() > 0 && headers != null && i < headers.length; i++) {
      if (text(headers[i]).equals(column) && canSort(i)) {
        defaultSortColumn = i;
        defaultDesc = bar >= 0 && SortingOrderEnum.DESCENDING_ENUM.db.equals(sort.substring(bar + 1));
        break;
      }
    }
    Set<String> names = new HashSet<>();
    for (StringTokenizer t = new StringTokenizer(s.getHideColumns(), "|"); t.hasMoreTokens();) names.add(t.nextToken());
    hidden = new boolean[headers == null ? 0 : headers.length];
    for (int i = 0; i < hidden.length; i++) hidden[i] = names.contains(text(headers[i]));
  }

  private boolean hidden(int column) {
    return hidden != null && column < hidden.length && hidden[column];
  }

  /** The number of columns shown. */
  private int shownColumns() {
    int n = columns;
    for (int i = 0; hidden != null && i < hidden.length; i++) if (hidden[i]) n--;
    return Math.max(n, 1);
  }

  private static String text(String html) {
    return html == null ? "" : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
  }

  private static final Comparator<String> CELLS = (a, b) -> {
    String x = text(a), y = text(b);
    try {
      return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
    } catch (NumberFormatException e) {
      // numbers go before other texts (blank cells before both), so that the order is consistent
      int r = rank(x) - rank(y);
      return r != 0 ? r : x.compareToIgnoreCase(y);
    }
  };

  /** 0 for a blank cell, 1 for a number, 2 for another text. */
  private static int rank(String s) {
    if (s.isEmpty()) return 0;
    try {
      Double.parseDouble(s);
      return 1;
    } catch (NumberFormatException e) {
      return 2;
    }
  }

  /** A link to this table's page with the request's parameters (not its action, doit) and these table parameters. */
  private String link(String column, String order, int start) {
    StringBuilder b = new StringBuilder(request.getRequestURI()).append('?');
    for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
      String n = (String) e.nextElement();
      if (n.equals(SORT_COLUMN) || n.equals(SORT_ORDER) || n.equals(START_AT_ROW) || n.equals("doit")) continue;
      String[] vs = request.getParameterValues(n);
      for (int i = 0; vs != null && i < vs.length; i++) b.append(enc(n)).append('=').append(enc(vs[i])).append('&');
    }
    b.append(SORT_COLUMN).append('=').append(enc(column)).append('&').append(SORT_ORDER).append('=').append(order)
        .append('&').append(START_AT_ROW).append('=').append(start);
    return UtilBean.html(b.toString());
  }

  private static String enc(String s) {
    return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
  }

  private void cells(StringBuilder b, Row r, String tag) {
    b.append("<tr").append(r.header ? " class=\"tbHeader\"" : "").append('>');
    for (int i = 0; i < r.cells.length; i++) {
      if (hidden(i)) continue;
      b.append('<').append(tag);
      if (r.attributes != null && i < r.attributes.length && r.attributes[i] != null && r.attributes[i].length() > 0)
        b.append(' ').append(r.attributes[i]);
      b.append('>').append(r.cells[i] == null || r.cells[i].length() == 0 ? "&nbsp;" : r.cells[i]).append("</").append(tag).append('>');
    }
    b.append("</tr>\n");
  }

  /** The table as HTML. */
  public String displayTable() {
    readSettings();
    int columns = shownColumns();
    StringBuilder b = new StringBuilder();
    b.append("<table class=\"tableBean\" cellspacing=\"0\" cellpadding=\"2\" border=\"").append(type == 1 ? 0 : 1).append('"');
    String info = outerTableInfo == null ? "" : outerTableInfo;
    if (type != 1) {
      // the frame's style goes first into the page's own style attribute, if it has one
      String frame = "border-collapse:collapse; border:1px solid #b1bbcc";
      Matcher m = STYLE.matcher(info);
      info = m.find() ? info.substring(0, m.start()) + "style=\"" + frame + "; " + m.group(2) + "\"" + info.substring(m.end())
          : "style=\"" + frame + "\" " + info;
    }
    if (info.trim().length() > 0) b.append(' ').append(info.trim());
    b.append(">\n");
    boolean hasTitle = title != null && title.length() > 0;
    if (hasTitle || rightCell != null || configurable) {
      b.append("<tr class=\"tbTitle\" bgcolor=\"#c1ccde\"><th align=\"left\" colspan=\"").append(columns).append("\">")
          .append(hasTitle ? title : "&nbsp;");
      if (configurable) b.append(" <a href=\"#\" onclick=\"").append(configureScript()).append(" return false;\">[configure]</a>");
      b.append("</th>");
      if (rightCell != null) b.append(rightCell);
      b.append("</tr>\n");
    }
    int sort = sortColumn();
    boolean desc = "desc".equals(getSortOrder());
    if (headers != null) {
      b.append("<tr class=\"tbColumns\">");
      for (int i = 0; i < headers.length; i++) {
        if (hidden(i)) continue;
        b.append("<th align=\"left\"");
        if (widths != null && i < widths.length && widths[i] != null && widths[i].length() > 0) b.append(" width=\"").append(UtilBean.html(widths[i])).append('"');
        b.append('>');
        if (request != null && canSort(i)) {
          String order = (i == sort && !desc) ? "desc" : "asc";
          b.append("<a href=\"").append(link(String.valueOf(i), order, 0)).append("\">").append(headers[i]).append("</a>");
          if (i == sort) b.append(desc ? " &#9660;" : " &#9650;");
        } else {
          b.append(headers[i]);
        }
        b.append("</th>");
      }
      b.append("</tr>\n");
    }
    List<Row> shown = new ArrayList<>(rows);
    if (sort >= 0) {
      final int c = sort;
      Comparator<Row> cmp = (x, y) -> CELLS.compare(c < x.cells.length ? x.cells[c] : "", c < y.cells.length ? y.cells[c] : "");
      shown.sort(desc ? cmp.reversed() : cmp);
    }
    int n = getNumberOfRows();
    int start = startAtRow();
    int end = pageSize > 0 ? Math.min(n, start + pageSize) : n;
    Row firstHeader = null;
    int data = 0;
    boolean firstHeaderShown = false;
    for (Row r : shown) {
      if (r.header) {
        if (firstHeader == null) firstHeader = r;
        if (data >= start && data < end || pageSize <= 0) {
          cells(b, r, "th");
          if (r == firstHeader) firstHeaderShown = true;
        }
        continue;
      }
      if (data >= start && data < end) {
        if (alwaysShowFirstHeader && firstHeader != null && !firstHeaderShown) {
          cells(b, firstHeader, "th");
          firstHeaderShown = true;
        }
        cells(b, r, "td");
      }
      data++;
    }
    if (n == 0 && msgIfEmpty != null) {
      b.append("<tr><td colspan=\"").append(columns).append("\">").append(msgIfEmpty).append("</td></tr>\n");
    }
    if (pageSize > 0 && n > pageSize && request != null) {
      b.append("<tr class=\"tbPages\"><td colspan=\"").append(columns).append("\">Rows ").append(start + 1).append('-').append(end)
          .append(" of ").append(n);
      String col = sort < 0 ? "" : String.valueOf(sort);
      if (start > 0) b.append(" <a href=\"").append(link(col, getSortOrder(), Math.max(0, start - pageSize))).append("\">&lt; Previous</a>");
      if (end < n) b.append(" <a href=\"").append(link(col, getSortOrder(), end)).append("\">Next &gt;</a>");
      b.append("</td></tr>\n");
    }
    return b.append("</table>\n").toString();
  }

  /** Script opening the table's configuration window (the page reloads when it closes). */
  private String configureScript() {
    StringBuilder h = new StringBuilder();
    // configure_table.jsp drops the first character and takes a trailing '*' for "may sort on"
    for (int i = 0; headers != null && i < headers.length; i++) h.append(i > 0 ? "|" : "\"").append(text(headers[i])).append(canSort(i) ? "*" : "");
    String url = Tools.getURL(ctx, ResourceList.PAGE_OBJ_CONFIGURE_TABLE) + "?tableId=" + subMenu + "&sortable=" + sortable
        + "&headers=" + enc(h.toString());
    return "if (!window.refresh) window.refresh = function() { window.location.reload(); }; openTrigoPopupWin('"
        + UtilBean.html(url).replace("'", "\\'") + "', 400, 500);";
  }

  /**
   * A hidden form named table_bean_form holding the request's parameters (not doit) and the table state,
   * for the page's scripts to post the page again.
   */
  public static String displayForm(AustinContext ctx, HttpServletRequest request, int subMenu) {
    return "<form name=\"table_bean_form\" method=\"post\" action=\"" + UtilBean.html(Tools.getURL(ctx, subMenu)) + "\">\n"
        + (request == null ? "" : hidden(request)) + "</form>\n";
  }

  /** As displayForm(ctx, request, subMenu); close false leaves the form open for more fields. */
  public static String displayForm(AustinContext ctx, FuzaoRequest request, int subMenu, boolean close) {
    String f = displayForm(ctx, request, subMenu);
    return close ? f : f.substring(0, f.length() - "</form>\n".length());
  }

  /** The hidden form with these fields (HTML) instead of the request's. */
  public static String displayForm(AustinContext ctx, int subMenu, String fields) {
    return "<form name=\"table_bean_form\" method=\"post\" action=\"" + UtilBean.html(Tools.getURL(ctx, subMenu)) + "\">\n"
        + (fields == null ? "" : fields) + "\n</form>\n";
  }

  /** The table state of the request as hidden fields (to put into the page's own form). */
  public static String displayFormElements(FuzaoRequest request) {
    return stateFields(request);
  }

  private static String stateFields(HttpServletRequest request) {
    StringBuilder b = new StringBuilder();
    for (String n : new String[] {SORT_COLUMN, SORT_ORDER, START_AT_ROW}) {
      String v = request.getParameter(n);
      b.append("<input type=\"hidden\" name=\"").append(n).append("\" value=\"").append(UtilBean.html(v)).append("\">\n");
    }
    return b.toString();
  }

  private static String hidden(HttpServletRequest request) {
    StringBuilder b = new StringBuilder();
    for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
      String n = (String) e.nextElement();
      if (n.equals(SORT_COLUMN) || n.equals(SORT_ORDER) || n.equals(START_AT_ROW) || n.equals("doit")) continue;
      String[] vs = request.getParameterValues(n);
      for (int i = 0; vs != null && i < vs.length; i++)
        b.append("<input type=\"hidden\" name=\"").append(UtilBean.html(n)).append("\" value=\"").append(UtilBean.html(vs[i])).append("\">\n");
    }
    b.append(stateFields(request));
    return b.toString();
  }

}
