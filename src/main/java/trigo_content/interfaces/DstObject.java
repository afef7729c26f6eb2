// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public class DstObject implements trigo_content.interfaces.ICatalog, trigo_element.interfaces.IUnique {
  public trigo_element.interfaces.ISpec getSpec() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.ICategoryTree getCategoryTree(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.ArrayList getCategoryTreeList() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.ArrayList getCategoryTreeListIds() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.IItem getItemById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getObjectGroupId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.ICategoryTree getPrimaryCategoryTree() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getVersionId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isLkp() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isModifiable() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.IItem newItem() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.ArrayList getFullPaths(String a0, boolean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DstObject() {} /*SKEL*/
}
