// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.jspTools;

public class EditScriptHelper {
  public EditScriptHelper(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1, javax.servlet.jsp.JspWriter a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void display() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EditScriptHelper() {} /*SKEL*/
}
