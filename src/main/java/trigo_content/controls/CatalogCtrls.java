// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.controls;

public class CatalogCtrls {
  public static Object newDropDownCategoryTrees(austin.context.AustinContext a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CatalogCtrls() {} /*SKEL*/
}
