// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectCtg implements austin.selectBeans.ISelectBean {
  public SelectCtg(austin.context.AustinContext a0, austin.austinBeans.CatalogBean a1, Object a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void hideCatalog(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setLkpIncluded(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setShowNew(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectCtg() {} /*SKEL*/
}
