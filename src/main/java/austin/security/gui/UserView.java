// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.gui;

public class UserView {
  public UserView() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void doAction(javax.servlet.http.HttpServletRequest a0, austin.context.AustinContext a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.security.gui.PasswordTable getPasswordTable() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.security.gui.UserParentOrganizationsTable getUserParentOrganizationsTable() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.security.gui.UserProfileTable getUserProfileTable() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.security.gui.UserRoleTable getUserRoleTable() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
