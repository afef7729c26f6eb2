// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.controls;

public class EditorPaneCtrl {
  public EditorPaneCtrl(austin.context.AustinContext a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getValue() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setRows(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setTitle(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object setValueExp(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EditorPaneCtrl() {} /*SKEL*/
}
