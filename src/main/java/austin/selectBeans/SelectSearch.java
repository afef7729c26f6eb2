// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectSearch implements austin.selectBeans.ISelectBean {
  public SelectSearch(austin.context.AustinContext a0, austin.austinBeans.SearchBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectSearch() {} /*SKEL*/
}
