// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecLotLoginTimes {
  public GenSecLotLoginTimes(int a0, int a1, int a2, java.util.Date a3, java.util.Date a4, String a5, String a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.Date getLoginTime() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getLogoutMethod() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.Date getLogoutTime() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getServiceName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecLotLoginTimes() {} /*SKEL*/
}
