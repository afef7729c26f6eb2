// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectSpec implements austin.selectBeans.ISelectBean {
  public SelectSpec(austin.context.AustinContext a0, austin.austinBeans.SpecBean a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setFilter(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setLkpIncluded() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectSpec() {} /*SKEL*/
}
