package trigo_connectivity.common;

/**
 * Where a generated file is sent (connectivity, issue 13). Members written by the reports part
 * (issue 12): the session's choice (id -1: none) and the look-ups, which find none until the
 * connectivity part stores distributions.
 */
public class Distribution implements java.io.Serializable {
  private int distributionId = -1;
  private String name = "";

  public static void deleteById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** The company's distributions: none until the connectivity part stores them. */
  public static trigo_connectivity.common.Distribution[] getByCompany(austin.context.AustinContext ctx, int companyId) { return new Distribution[0]; }
  /** The company's distribution, or null: none until the connectivity part stores them. */
  public static trigo_connectivity.common.Distribution getById(austin.context.AustinContext ctx, int id) { return null; }
  public int getDistributionId() { return distributionId; }
  public Object getDistributionName() { return name; }
  public Object getDistributionType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getEmail() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getHostname() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { return name; }
  public String getPath() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserid() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Distribution() {}
  /** Makes this the company's distribution of that id (-1 or an unknown id: none). */
  public void setById(austin.context.AustinContext ctx, int id) {
    Distribution d = id < 0 ? null : getById(ctx, id);
    distributionId = d == null ? -1 : d.distributionId;
    name = d == null ? "" : d.name;
  }
}
