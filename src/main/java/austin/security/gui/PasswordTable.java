// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.gui;

public class PasswordTable {
  public String getHTML(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, String a3, String a4, int a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getJS() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getTable(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected PasswordTable() {} /*SKEL*/
}
