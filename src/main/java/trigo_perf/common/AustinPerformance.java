package trigo_perf.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.DB;
import austin.util.StringUtils;

/**
 * Server time per page, in memory (urlPerf, indexed by the page constant): each page's footer
 * calls update(page, ms). flushToDb() stores the figures as a new snapshot (tpfm_pfi_perf_index
 * with a tpfm_pfm_performance row per viewed page) and starts over. It also keeps the time of
 * each database query and update made through DBContext, per SQL text and per page
 * (displayDbPerf, displayQueryStatistics).
 */
public class AustinPerformance {

    /** Page constants at or above this are not counted. */
    public static final int MAX_PAGES = 10000;
    /**
     * One UrlPerf per page constant is made once at class load. update never meets null, and
     * flushes clear these objects instead of replacing them.
     */
    public static final UrlPerf[] urlPerf = new UrlPerf[MAX_PAGES];

    static {
        for (int i = 0; i < urlPerf.length; i++) {
            urlPerf[i] = new UrlPerf();
        }
    }

    protected AustinPerformance() {
    }

    public static void update(int page, String millis) {
        // A page outside 0 to MAX_PAGES - 1 is ignored without notice.
        if (page >= 0 && page < urlPerf.length) {
            try {
                // millis is decimal text such as AustinTimer.getDiff gives, and surrounding blanks
                // are allowed.
                urlPerf[page].add(Integer.parseInt(millis.trim()));
            } catch (NumberFormatException e) {
                // not a time: not counted
            }
        }
    }

    /** Forgets the page and query figures in memory. */
    public static void reset(AustinContext ctx) {
        for (UrlPerf p : urlPerf) {
            p.clear();
        }
        synchronized (QUERIES) {
            QUERIES.clear();
            PAGE_QUERIES.clear();
        }
    }

    /** Stores the figures in memory as a new snapshot and forgets them. */
    public static synchronized void flushToDb() {
        // Auto-commit is off so the index row and its page rows are committed together at the end.
        try (Connection c = DB.getConnection()) {
            c.setAutoCommit(false);
            int index;
            try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT seq_pfi_index.NEXTVAL FROM DUAL")) {
                rs.next();
                index = rs.getInt(1);
            }
            Timestamp now = new Timestamp(System.currentTimeMillis());
            try (PreparedStatement st = c.prepareStatement("INSERT INTO tpfm_pfi_perf_index (pfi_index, pfi_info, pfi_date) VALUES (?, ?, ?)")) {
                st.setInt(1, index);
                // pfi_info is the timestamp text cut to 19 characters, "yyyy-mm-dd hh:mm:ss"
                // without the fraction.
                st.setString(2, now.toString().substring(0, 19));
                st.setTimestamp(3, now);
                st.executeUpdate();
            }
            try (PreparedStatement st = c.prepareStatement("INSERT INTO tpfm_pfm_performance (pfm_index, pfm_nref, pfm_count,"
                + " pfm_total, pfm_min, pfm_max) VALUES (?, ?, ?, ?, ?, ?)")) {
                for (int i = 0; i < urlPerf.length; i++) {
                    UrlPerf p = urlPerf[i];
                    // The page's lock is held from reading to clearing. A time that update adds
                    // meanwhile waits, then goes to the next snapshot, never lost and never stored
                    // twice.
                    synchronized (p) {
                        // Pages without views since the last flush get no row.
                        if (p.count > 0) {
                            st.setInt(1, index);
                            st.setInt(2, i);
                            st.setInt(3, p.count);
                            st.setInt(4, p.total);
                            st.setString(5, p.min);
                            st.setString(6, p.max);
                            st.executeUpdate();
                            p.clear();
                        }
                    }
                }
            }
            c.commit();
        } catch (SQLException e) {
            throw new IllegalStateException("cannot store the page timings: " + e.getMessage(), e);
        }
    }

    // ---- database query timings (DBContext records each query and update) ----

    /** Count, summed and longest milliseconds of one SQL text (on one page, or overall). */
    private static final class QueryStat {
        final String key;
        int count;
        long total;
        long max;

        QueryStat(String key) {
            this.key = key;
        }

        void add(long ms) {
            count++;
            total += ms;
            max = Math.max(max, ms);
        }
    }

    /** At most this many SQL texts are kept. */
    public static final int MAX_QUERIES = 2000;
    private static final Map<String, QueryStat> QUERIES = new LinkedHashMap<>();
    private static final Map<String, Map<String, QueryStat>> PAGE_QUERIES = new LinkedHashMap<>();

    /** Records a query or update of the page (null: outside a page) that took ms milliseconds. */
    public static void recordQuery(String page, String sql, long ms) {
        String p = page == null ? "(no page)" : page;
        synchronized (QUERIES) {
            // Once MAX_QUERIES texts are kept, a new text is dropped from both maps, while known
            // texts keep counting.
            if (QUERIES.size() >= MAX_QUERIES && !QUERIES.containsKey(sql)) {
                return; // SQL texts with values written in: keep the memory bounded
            }
            QUERIES.computeIfAbsent(sql, QueryStat::new).add(ms);
            PAGE_QUERIES.computeIfAbsent(p, k -> new LinkedHashMap<>()).computeIfAbsent(sql, QueryStat::new).add(ms);
        }
    }

    /**
     * The database time per page: page, queries, total and average ms, sorted by column sort_by
     * (1-4), order 0 ascending / 1 descending; row expandRow (0-based) shows the page's queries.
     * Header links call the page's pageListSortForm(sort_by, order), rows submitExpandDetail(row).
     */
    public static String displayDbPerf(FuzaoRequest request, AustinContext ctx, int subMenu, int sortBy, int order, Integer expandRow) {
        List<Object[]> rows = new ArrayList<>();
        Map<String, List<QueryStat>> details = new HashMap<>();
        // Figures are summed and copied under the lock, so the HTML is built without holding it
        // and is unaffected by later recordings.
        synchronized (QUERIES) {
            for (Map.Entry<String, Map<String, QueryStat>> e : PAGE_QUERIES.entrySet()) {
                int count = 0;
                long total = 0;
                for (QueryStat q : e.getValue().values()) {
                    count += q.count;
                    total += q.total;
                }
                // The average is integer division, and Math.max avoids dividing by zero: 7 ms over
                // 2 queries shows 3.
                rows.add(new Object[] {e.getKey(), count, total, total / Math.max(count, 1)});
                details.put(e.getKey(), copy(e.getValue().values()));
            }
        }
        sort(rows, sortBy, order);
        StringBuilder b = new StringBuilder("<table border=1 cellspacing=0 cellpadding=2>\n<tr><th colspan=4>Database Time per Page</th></tr>\n<tr>");
        String[] heads = {"Page", "Queries", "Total (ms)", "Average (ms)"};
        for (int i = 0; i < heads.length; i++) {
            // The link asks for descending only when its column is already sorted ascending. Any
            // other click asks for ascending, so clicks toggle.
            b.append("<th><a href=\"javascript:pageListSortForm(").append(i + 1).append(", ")
                .append(sortBy == i + 1 && order == 0 ? 1 : 0).append(")\">").append(heads[i]).append("</a></th>");
        }
        b.append("</tr>\n");
        // -2 matches no row, so nothing is expanded when expandRow is null.
        int expand = expandRow == null ? -2 : expandRow.intValue();
        for (int r = 0; r < rows.size(); r++) {
            Object[] row = rows.get(r);
            // The expanded row's link sends -2, so a second click collapses it.
            b.append("<tr><td><a href=\"javascript:submitExpandDetail(").append(r == expand ? -2 : r).append(")\">")
                .append(StringUtils.escapeForHTML((String) row[0])).append("</a></td><td>").append(row[1])
                .append("</td><td>").append(row[2]).append("</td><td>").append(row[3]).append("</td></tr>\n");
            if (r == expand) {
                // details holds every page name of rows from the same snapshot, so the lookup
                // always finds a list.
                for (QueryStat q : details.get(row[0])) {
                    b.append("<tr><td colspan=4><small>").append(q.count).append(" x, ").append(q.total).append(" ms: ")
                        .append(StringUtils.escapeForHTML(q.key)).append("</small></td></tr>\n");
                }
            }
        }
        if (rows.isEmpty()) {
            b.append("<tr><td colspan=4>No queries recorded.</td></tr>\n");
        }
        return b.append("</table>").toString();
    }

    /**
     * The queries: SQL, count, total, average and longest ms, sorted by column sort_by (1-5), order
     * 0 ascending / 1 descending; header links call the page's queryListSortForm(sort_by, order).
     */
    public static String displayQueryStatistics(FuzaoRequest request, AustinContext ctx, int subMenu, int sortBy, int order) {
        List<Object[]> rows = new ArrayList<>();
        synchronized (QUERIES) {
            for (QueryStat q : QUERIES.values()) {
                rows.add(new Object[] {q.key, q.count, q.total, q.total / Math.max(q.count, 1), q.max});
            }
        }
        sort(rows, sortBy, order);
        StringBuilder b = new StringBuilder("<table border=1 cellspacing=0 cellpadding=2>\n<tr><th colspan=5>Query Statistics</th></tr>\n<tr>");
        String[] heads = {"Query", "Count", "Total (ms)", "Average (ms)", "Longest (ms)"};
        for (int i = 0; i < heads.length; i++) {
            b.append("<th><a href=\"javascript:queryListSortForm(").append(i + 1).append(", ")
                .append(sortBy == i + 1 && order == 0 ? 1 : 0).append(")\">").append(heads[i]).append("</a></th>");
        }
        b.append("</tr>\n");
        for (Object[] row : rows) {
            b.append("<tr><td><small>").append(StringUtils.escapeForHTML((String) row[0])).append("</small></td>");
            for (int i = 1; i < row.length; i++) {
                b.append("<td>").append(row[i]).append("</td>");
            }
            b.append("</tr>\n");
        }
        if (rows.isEmpty()) {
            b.append("<tr><td colspan=5>No queries recorded.</td></tr>\n");
        }
        return b.append("</table>").toString();
    }

    private static List<QueryStat> copy(java.util.Collection<QueryStat> qs) {
        List<QueryStat> l = new ArrayList<>();
        for (QueryStat q : qs) {
            QueryStat c = new QueryStat(q.key);
            c.count = q.count;
            c.total = q.total;
            c.max = q.max;
            l.add(c);
        }
        return l;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void sort(List<Object[]> rows, int sortBy, int order) {
        // A sortBy out of range, or no rows, falls back to the first column.
        int col = sortBy >= 1 && rows.size() > 0 && sortBy <= rows.get(0).length ? sortBy - 1 : 0;
        // Each column holds one type in every row (String, Integer or Long), so the raw Comparable
        // cast compares like with like.
        Comparator<Object[]> c = (x, y) -> ((Comparable) x[col]).compareTo(y[col]);
        // Only order 1 sorts descending; any other value sorts ascending.
        rows.sort(order == 1 ? c.reversed() : c);
    }
}
