// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectCtgRelatedAttributeGroup implements austin.selectBeans.ISelectBean {
  public SelectCtgRelatedAttributeGroup(austin.context.AustinContext a0, austin.austinBeans.CatalogBean a1, austin.austinBeans.CategoryTreeBean a2, austin.austinBeans.SpecBean a3, Object a4, int a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectCtgRelatedAttributeGroup() {} /*SKEL*/
}
