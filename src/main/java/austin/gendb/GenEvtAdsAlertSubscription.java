/*
 * Holds one alert's subscribers as three '|'-separated strings: user ids, dists and dist groups.
 */
package austin.gendb;

/** A row of tevt_ads_alert_subscription: whom an alert notifies (lists separated by '|'). */
public class GenEvtAdsAlertSubscription {
    private int alertId;
    private String userIdList;
    private String dists;
    private String distGrps;

    public GenEvtAdsAlertSubscription(int alertId, String userIdList, String dists, String distGrps) {
        this.alertId = alertId;
        // Null lists become "", so an alert with no subscribers has three empty strings rather
        // than nulls.
        this.userIdList = userIdList == null ? "" : userIdList;
        this.dists = dists == null ? "" : dists;
        this.distGrps = distGrps == null ? "" : distGrps;
    }

    public int getAlertId() { return alertId; }
    public String getUserIdList() { return userIdList; }
    public String getDists() { return dists; }
    public String getDistGrps() { return distGrps; }
}
