// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecUrmUserRoleMap {
  public int getUserId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecUrmUserRoleMap() {} /*SKEL*/
}
