// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecCmpCompany {
  public int getCompanyId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getCompanyName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecCmpCompany() {} /*SKEL*/
}
