// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectRelatedCtg implements austin.selectBeans.ISelectBean {
  public SelectRelatedCtg(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1, austin.austinBeans.CatalogBean a2, Object a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectRelatedCtg() {} /*SKEL*/
}
