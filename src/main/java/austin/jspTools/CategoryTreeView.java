// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.jspTools;

public class CategoryTreeView {
  public static String displayDrillDown(austin.context.AustinContext a0, trigo_content.interfaces.ICategoryTree a1, String[] a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String displayDrillDown(austin.context.AustinContext a0, trigo_content.interfaces.ICategoryTree a1, String[] a2, java.util.HashMap a3, trigo_content.interfaces.ICategoryTree a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CategoryTreeView() {} /*SKEL*/
}
