// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.view;

public class ItemSetView {
  public static void displayItemListAttributes(javax.servlet.http.HttpServletRequest a0, trigo_content.interfaces.ICatalog a1, Object a2, austin.context.AustinContext a3, trigo_content.common.ItemDataSource a4, Object a5, int a6, String a7, boolean a8, boolean a9, boolean a10, boolean a11, boolean a12, boolean a13, int a14, Object a15, austin.util.ButtonList a16, StringBuffer a17, StringBuffer a18, StringBuffer a19, StringBuffer a20) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void displayItemPopupAttributes(austin.appsvr.current.context.FuzaoRequest a0, trigo_content.interfaces.ICatalog a1, austin.context.AustinContext a2, trigo_content.common.ItemDataSource a3, int a4, String a5, boolean a6, austin.util.ButtonList a7, StringBuffer a8, StringBuffer a9, StringBuffer a10, StringBuffer a11) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void displaySelectionListAttributes(austin.appsvr.current.context.FuzaoRequest a0, trigo_content.interfaces.ICatalog a1, austin.context.AustinContext a2, trigo_content.common.ItemDataSource a3, trigo_content.interfaces.ISelection a4, int a5, String a6, boolean a7, boolean a8, boolean a9, austin.util.ButtonList a10, StringBuffer a11, StringBuffer a12, StringBuffer a13, StringBuffer a14) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int getPageSize(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ItemSetView() {} /*SKEL*/
}
