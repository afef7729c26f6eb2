// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.gui;

public class UsersTable {
  public UsersTable() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void doAction(javax.servlet.http.HttpServletRequest a0, austin.context.AustinContext a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
