// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectSchType implements austin.selectBeans.ISelectBean {
  public SelectSchType(austin.context.AustinContext a0, trigo_scheduler.common.Schedule a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectSchType() {} /*SKEL*/
}
