// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectCtgSelection implements austin.selectBeans.ISelectBean {
  public SelectCtgSelection(austin.context.AustinContext a0, austin.austinBeans.CatalogBean a1, austin.austinBeans.SelectionBean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectCtgSelection() {} /*SKEL*/
}
