// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.common;

public class DistributionGroup {
  public DistributionGroup(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addDistribution(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void clearList() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void commitToDb(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void deleteById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_connectivity.common.DistributionGroup[] getByCompany(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_connectivity.common.DistributionGroup getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDistributionGroupId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getDistributionGroupName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_connectivity.common.Distribution[] getDistributions(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDistributionGroupName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DistributionGroup() {} /*SKEL*/
}
