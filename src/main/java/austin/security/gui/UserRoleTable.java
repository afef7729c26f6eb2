// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.gui;

public class UserRoleTable {
  public String getHTML(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, String a3, String a4, int a5, String a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getHasARole() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getJS() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected UserRoleTable() {} /*SKEL*/
}
