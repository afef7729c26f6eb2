// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectSpecMap implements austin.selectBeans.ISelectBean {
  public SelectSpecMap(austin.context.AustinContext a0, austin.austinBeans.MapBean a1, austin.austinBeans.CatalogBean a2, austin.austinBeans.CatalogBean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectSpecMap() {} /*SKEL*/
}
