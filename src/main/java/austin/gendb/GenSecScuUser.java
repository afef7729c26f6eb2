// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecScuUser {
  public GenSecScuUser() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getCompanyId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getFirstName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getLastName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getLogFlag() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserAddress() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserEmail() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserFax() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserPhone() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserTitle() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUsername() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setCompanyId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setLogFlag(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setNotifyEmail(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setUserId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
