/*
 * Loads and replaces the subscription row of an alert. getById never returns null: when no row
 * exists it builds an empty subscription. save writes by deleting the old row and then inserting
 * the new one.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Reads and writes tevt_ads_alert_subscription. */
public class GenEvtAdsAlertSubscriptionTable {
    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenEvtAdsAlertSubscription(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4));
        }
    };

    protected GenEvtAdsAlertSubscriptionTable() {
    }

    /** The subscription of the company's alert (empty lists when nobody subscribed). */
    public static GenEvtAdsAlertSubscription getById(AustinContext ctx, String alertId, int companyId) {
        // alertId arrives as a string and checkInt is given -1 as its second argument; the
        // resulting int is both the query key and the id of any empty subscription returned.
        int id = austin.util.StringUtils.checkInt(alertId, -1);
        GenEvtAdsAlertSubscription s = (GenEvtAdsAlertSubscription) SecRows.first(ctx, "SELECT ads_ald_id, ads_user_ids, ads_dists, ads_dist_grps"
            + " FROM tevt_ads_alert_subscription WHERE ads_ald_id = ? AND ads_company_id = ?", READER, Integer.valueOf(id), Integer.valueOf(companyId));
        return s != null ? s : new GenEvtAdsAlertSubscription(id, "", "", "");
    }

    /** Stores the subscription of the company's alert (replacing the one there was). */
    public static void save(AustinContext ctx, int companyId, GenEvtAdsAlertSubscription s) {
        Integer id = Integer.valueOf(s.getAlertId());
        // The delete clears the alert's existing rows first, so the insert that follows leaves a
        // single row for the alert.
        SecRows.update(ctx, "DELETE FROM tevt_ads_alert_subscription WHERE ads_ald_id = ?", id);
        SecRows.update(ctx, "INSERT INTO tevt_ads_alert_subscription (ads_ald_id, ads_company_id, ads_user_ids, ads_dists, ads_dist_grps)"
            + " VALUES (?, ?, ?, ?, ?)", id, Integer.valueOf(companyId), s.getUserIdList(), s.getDists(), s.getDistGrps());
    }
}
