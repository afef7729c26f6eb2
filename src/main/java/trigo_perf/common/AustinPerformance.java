package trigo_perf.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import austin.db.DB;

/**
 * Server time per page, in memory (urlPerf, indexed by the page constant): each page's footer
 * calls update(page, ms). flushToDb() stores the figures as a new snapshot (tpfm_pfi_perf_index
 * with a tpfm_pfm_performance row per viewed page) and starts over.
 */
public class AustinPerformance {

    /** Page constants at or above this are not counted. */
    public static final int MAX_PAGES = 10000;
    public static final UrlPerf[] urlPerf = new UrlPerf[MAX_PAGES];

    static {
        for (int i = 0; i < urlPerf.length; i++) {
            urlPerf[i] = new UrlPerf();
        }
    }

    protected AustinPerformance() {
    }

    public static void update(int page, String millis) {
        if (page >= 0 && page < urlPerf.length) {
            try {
                urlPerf[page].add(Integer.parseInt(millis.trim()));
            } catch (NumberFormatException e) {
                // not a time: not counted
            }
        }
    }

    /** Forgets the figures in memory. */
    public static void reset(austin.context.AustinContext ctx) {
        for (UrlPerf p : urlPerf) {
            p.clear();
        }
    }

    /** Stores the figures in memory as a new snapshot and forgets them. */
    public static synchronized void flushToDb() {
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
                st.setString(2, now.toString().substring(0, 19));
                st.setTimestamp(3, now);
                st.executeUpdate();
            }
            try (PreparedStatement st = c.prepareStatement("INSERT INTO tpfm_pfm_performance (pfm_index, pfm_nref, pfm_count,"
                + " pfm_total, pfm_min, pfm_max) VALUES (?, ?, ?, ?, ?, ?)")) {
                for (int i = 0; i < urlPerf.length; i++) {
                    UrlPerf p = urlPerf[i];
                    synchronized (p) {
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
  public static String displayDbPerf(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, int a3, int a4, Integer a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String displayQueryStatistics(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
