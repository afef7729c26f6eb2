// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security;

public class LoginLogoutListener {
  public LoginLogoutListener(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setUserLoggedOutManually(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected LoginLogoutListener() {} /*SKEL*/
}
