// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.gui;

public class UserProfileTable {
  public String getHTML(javax.servlet.http.HttpServletRequest a0, austin.context.AustinContext a1, int a2, String a3, int a4, String a5, String a6, String a7) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getJS() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected UserProfileTable() {} /*SKEL*/
}
