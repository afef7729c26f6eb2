package trigo_connectivity.common;

/** A group of distributions (connectivity, issue 13); the reports part wrote the look-up alerts use. */
public class DistributionGroup {
  private int distributionGroupId = -1;
  private String distributionGroupName = "";

  public DistributionGroup(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addDistribution(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void clearList() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void commitToDb(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void deleteById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_connectivity.common.DistributionGroup[] getByCompany(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** The company's group, or null: none until the connectivity part stores them. */
  public static trigo_connectivity.common.DistributionGroup getById(austin.context.AustinContext ctx, int id) { return null; }
  public String getDistributionGroupId() { return String.valueOf(distributionGroupId); }
  public Object getDistributionGroupName() { return distributionGroupName; }
  public trigo_connectivity.common.Distribution[] getDistributions(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDistributionGroupName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DistributionGroup() {} /*SKEL*/
}
