// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectCtgView implements austin.selectBeans.ISelectBean {
  public SelectCtgView(austin.context.AustinContext a0, austin.austinBeans.CtgViewBean a1, austin.austinBeans.CatalogBean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectCtgView() {} /*SKEL*/
}
