package trigo_perf.common;

import java.util.List;

/** The tables of adm_db_perf.jsp (AustinPerformance.displayDbPerf / displayQueryStatistics). */
class DbPerfView {
  private static final String[] COLS = { "", "Total (ms)", "Count", "Avg (ms)", "Max (ms)", "Min (ms)" };

  /** Database time per page; the page of row expandRow also lists its queries. */
  static String pages(int sortBy, int order, int expandRow) {
    List<DbQueryStats.Stat> pages = DbQueryStats.pages(sortBy, order);
    StringBuffer sb = header("Database Time per Page", "Page", "pageListSortForm", sortBy, order);
    for (int i = 0; i < pages.size(); i++) {
      DbQueryStats.Stat p = pages.get(i);
      String name = "<a href='' onclick='submitExpandDetail(" + (i == expandRow ? -2 : i)
          + "); return false'>" + (i == expandRow ? "[-] " : "[+] ") + esc(p.name) + "</a>";
      row(sb, name, p);
      if (i == expandRow)
        for (DbQueryStats.Stat q : DbQueryStats.queriesOf(p))
          row(sb, "<div style='padding-left:24px;font-family:monospace'>" + esc(q.name) + "</div>", q);
    }
    if (pages.isEmpty()) sb.append("<tr><td colspan=6>No query recorded.</td></tr>");
    return sb.append("</table>").toString();
  }

  /** Every query text with its figures. */
  static String queries(int sortBy, int order) {
    List<DbQueryStats.Stat> qs = DbQueryStats.queries(sortBy, order);
    StringBuffer sb = header("Query Statistics", "Query", "queryListSortForm", sortBy, order);
    for (DbQueryStats.Stat q : qs)
      row(sb, "<span style='font-family:monospace'>" + esc(q.name) + "</span>", q);
    if (qs.isEmpty()) sb.append("<tr><td colspan=6>No query recorded.</td></tr>");
    return sb.append("</table>").toString();
  }

  private static StringBuffer header(String title, String first, String sortFn, int sortBy, int order) {
    StringBuffer sb = new StringBuffer("<table class=dbperf width='100%' cellspacing=1 cellpadding=3 border=0>");
    sb.append("<tr bgcolor='#b4b4b4'><td colspan=6><b>").append(title).append("</b></td></tr><tr bgcolor='#d4d4d4'>");
    for (int c = 0; c < COLS.length; c++) {
      // a click sorts by the column, descending first; a second click on it reverses
      int next = c == sortBy && order == 0 ? 1 : 0;
      String arrow = c == sortBy ? (order == 0 ? " &darr;" : " &uarr;") : "";
      sb.append("<td nowrap><a href='' onclick='").append(sortFn).append("(").append(c).append(", ").append(next)
        .append("); return false'><b>").append(c == 0 ? first : COLS[c]).append("</b></a>").append(arrow).append("</td>");
    }
    return sb.append("</tr>");
  }

  private static void row(StringBuffer sb, String name, DbQueryStats.Stat s) {
    sb.append("<tr bgcolor='#f4f4f4'><td>").append(name).append("</td><td align=right>").append(s.totalMs)
      .append("</td><td align=right>").append(s.count).append("</td><td align=right>").append(s.avgMs())
      .append("</td><td align=right>").append(s.maxMs).append("</td><td align=right>")
      .append(s.count == 0 ? 0 : s.minMs).append("</td></tr>");
  }

  private static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
  }
}
