// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.common;

public class Distribution {
  public static void deleteById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_connectivity.common.Distribution[] getByCompany(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_connectivity.common.Distribution getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getDistributionId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getDistributionName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getDistributionType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getEmail() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getHostname() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getPath() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserid() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Distribution() {} /*SKEL*/
}
