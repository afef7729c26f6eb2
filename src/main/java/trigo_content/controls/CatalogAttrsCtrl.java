// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.controls;

public class CatalogAttrsCtrl extends austin.web.webobjects.controls.InputCtrl {
  public CatalogAttrsCtrl(austin.context.AustinContext a0, trigo_element.common.CategorySpecAttrib[] a1, String a2, int a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_element.common.CategorySpecAttrib[] getSelectedAttrs(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isEmpty() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CatalogAttrsCtrl() {} /*SKEL*/
}
