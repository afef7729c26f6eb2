// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class EntireCatalogSelection implements trigo_content.interfaces.ISelection {
  public EntireCatalogSelection(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.ICatalog getCatalog() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getItemSet(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getObjectGroupId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EntireCatalogSelection() {} /*SKEL*/
}
