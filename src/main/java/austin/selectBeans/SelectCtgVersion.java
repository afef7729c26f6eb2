// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectCtgVersion implements austin.selectBeans.ISelectBean {
  public SelectCtgVersion(austin.context.AustinContext a0, austin.austinBeans.CatalogBean a1, austin.austinBeans.CatalogVersionBean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public SelectCtgVersion(austin.context.AustinContext a0, austin.austinBeans.CatalogBean a1, austin.austinBeans.CatalogVersionBean a2, austin.austinBeans.CatalogVersionBean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectCtgVersion() {} /*SKEL*/
}
