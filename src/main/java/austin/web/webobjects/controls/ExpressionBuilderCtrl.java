// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.controls;

public class ExpressionBuilderCtrl {
  public ExpressionBuilderCtrl(austin.context.AustinContext a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addJSEventHandler(int a0, austin.web.webobjects.JSEventHandler a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getValueExp() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ExpressionBuilderCtrl() {} /*SKEL*/
}
