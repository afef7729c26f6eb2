// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectCtgRelatedAttr implements austin.selectBeans.ISelectBean {
  public SelectCtgRelatedAttr(austin.context.AustinContext a0, austin.austinBeans.CatalogBean a1, austin.austinBeans.CategoryTreeBean a2, austin.austinBeans.SpecBean a3, Object a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectCtgRelatedAttr() {} /*SKEL*/
}
