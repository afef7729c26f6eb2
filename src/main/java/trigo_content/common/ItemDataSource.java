// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class ItemDataSource {
  public ItemDataSource(austin.context.AustinContext a0, trigo_content.common.CategorySelection a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public ItemDataSource(austin.context.AustinContext a0, trigo_content.interfaces.IDynamicSelection a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public ItemDataSource(austin.context.AustinContext a0, trigo_content.interfaces.ISelection a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void getItemIdSource() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int size() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ItemDataSource() {} /*SKEL*/
}
