/*
 * Writes, lists and deletes page hits through the context's DBContext instead of SecRows. Values
 * are passed as bound parameters, and rows come back as arrays of strings.
 */
package austin.gendb;

import java.util.Date;

import austin.context.AustinContext;

/** The page-hit log tsec_log_useractivity, through the context's DBContext. */
public class GenSecLogUseractivityTable {

    protected GenSecLogUseractivityTable() {
    }

    public static void insert(AustinContext ctx, GenSecLogUseractivity hit) {
        ctx.getDBContext().executeUpdate("INSERT INTO tsec_log_useractivity (log_user_id, log_company_id, log_page_id, log_date)"
            + " VALUES (?, ?, ?, ?)", hit.getUserId(), hit.getCompanyId(), hit.getPageId(), hit.getDate());
    }

    /** The user's hits, latest first. */
    public static GenSecLogUseractivity[] getByUser(AustinContext ctx, int userId) {
        // Each row comes back as strings in select order, so the loop reads column 0 as the user,
        // 1 as the company, 2 as the page and 3 as the date.
        String[][] r = ctx.getDBContext().executeQuery("SELECT log_user_id, log_company_id, log_page_id, log_date"
            + " FROM tsec_log_useractivity WHERE log_user_id = ? ORDER BY log_date DESC", userId);
        GenSecLogUseractivity[] hits = new GenSecLogUseractivity[r.length];
        for (int i = 0; i < r.length; i++) {
            // The date text is turned back into a Date by the context's DateContext, which must
            // understand the format the database returns.
            Date d = ctx.getDateContext().dateFromDB(r[i][3]);
            // Integer.parseInt throws NumberFormatException if an id column is null or not a
            // number.
            hits[i] = new GenSecLogUseractivity(Integer.parseInt(r[i][0]), Integer.parseInt(r[i][1]), Integer.parseInt(r[i][2]), d);
        }
        return hits;
    }

    public static void delByUser(AustinContext ctx, int userId) {
        // Removes all of the user's hits and returns no count.
        ctx.getDBContext().executeUpdate("DELETE FROM tsec_log_useractivity WHERE log_user_id = ?", userId);
    }
}
