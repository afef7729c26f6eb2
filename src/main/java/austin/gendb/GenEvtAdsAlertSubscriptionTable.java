// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenEvtAdsAlertSubscriptionTable {
  public static austin.gendb.GenEvtAdsAlertSubscription getById(austin.context.AustinContext a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenEvtAdsAlertSubscriptionTable() {} /*SKEL*/
}
