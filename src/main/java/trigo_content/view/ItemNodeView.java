// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.view;

public class ItemNodeView {
  public ItemNodeView(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1, trigo_content.interfaces.IItem a2, String a3, trigo_content.interfaces.ICtgView a4, austin.web.webobjects.Form a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void displayAddBulkAddButton(austin.context.AustinContext a0, austin.util.ButtonList a1, austin.selectBeans.BackLink a2, trigo_content.interfaces.ICatalog a3, int a4, int a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void displayLinkTable(austin.context.AustinContext a0, trigo_content.interfaces.IItem a1, austin.jspTools.TableBean a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String displayViewTable(String a0, boolean a1, boolean a2, austin.util.ButtonList a3, int a4, austin.appsvr.current.context.FuzaoRequest a5, austin.selectBeans.BackLink a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDoit() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void getPreviewEntryCtrl(austin.util.ButtonList a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getPreviewEntryCtrl2() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSwitchCtgViewCtrl2() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isTabView() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDoit(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setEntryPaneTopExtra(StringBuffer a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setEntryPaneUOMExtra(StringBuffer a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setEntryPaneViewInfoExtra(StringBuffer a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setInvalidAttribs(java.util.ArrayList a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ItemNodeView() {} /*SKEL*/
}
