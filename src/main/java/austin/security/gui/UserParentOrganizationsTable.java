// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.gui;

public class UserParentOrganizationsTable {
  public String getHtml(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getHtmlforNewUser(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected UserParentOrganizationsTable() {} /*SKEL*/
}
