// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenEvtAdsAlertSubscription {
  public String getDistGrps() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDists() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserIdList() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenEvtAdsAlertSubscription() {} /*SKEL*/
}
