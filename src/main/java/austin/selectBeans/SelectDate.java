// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectDate implements austin.selectBeans.ISelectBean {
  public SelectDate(austin.context.AustinContext a0, austin.austinBeans.DateBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectDate() {} /*SKEL*/
}
