// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.controls;

public class SelectInputCtrl extends austin.web.webobjects.controls.InputCtrl {
  public SelectInputCtrl(austin.context.AustinContext a0, String a1, Object a2, Object a3, boolean a4, boolean a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public SelectInputCtrl(austin.context.AustinContext a0, String a1, String[] a2, String[] a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addJSEventHandler(int a0, austin.web.webobjects.JSEventHandler a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getOptionValues() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String[] getSelectedValues() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void init(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setNoneOptionIncluded(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setProperty(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setSize(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setSorted(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setStyle(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setValue(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setWidth(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectInputCtrl() {} /*SKEL*/
}
