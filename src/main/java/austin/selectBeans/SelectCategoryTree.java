// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectCategoryTree implements austin.selectBeans.ISelectBeanAdapter {
  public SelectCategoryTree(austin.context.AustinContext a0, austin.austinBeans.CategoryTreeBean a1, Object a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public SelectCategoryTree(austin.context.AustinContext a0, austin.austinBeans.CategoryTreeBean a1, austin.austinBeans.CatalogBean a2, Object a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public SelectCategoryTree(austin.context.AustinContext a0, austin.austinBeans.CategoryTreeBean a1, austin.austinBeans.CategoryTreeBean a2, Object a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSelectBeanString() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectCategoryTree() {} /*SKEL*/
}
