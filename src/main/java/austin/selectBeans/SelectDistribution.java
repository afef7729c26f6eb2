// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectDistribution implements austin.selectBeans.ISelectBean {
  public SelectDistribution(austin.context.AustinContext a0, trigo_connectivity.common.Distribution a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectDistribution() {} /*SKEL*/
}
