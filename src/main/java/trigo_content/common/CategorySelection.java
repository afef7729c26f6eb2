// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class CategorySelection {
  public CategorySelection(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1, trigo_content.interfaces.ICategory a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CategorySelection() {} /*SKEL*/
}
