// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_console.inheritance;

public class InheritanceRulesConsole implements trigo_console.interfaces.IConsole {
  public InheritanceRulesConsole(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1, javax.servlet.jsp.JspWriter a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void display() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void endReloadForm() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void endTableForm() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getTotalRows() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void startReloadForm() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void startTableForm() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void startTableForm(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected InheritanceRulesConsole() {} /*SKEL*/
}
