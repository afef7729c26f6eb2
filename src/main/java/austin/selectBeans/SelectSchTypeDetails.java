// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectSchTypeDetails implements austin.selectBeans.ISelectBean {
  public SelectSchTypeDetails(austin.context.AustinContext a0, trigo_scheduler.common.Schedule a1, boolean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectSchTypeDetails() {} /*SKEL*/
}
