// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecUrmUserRoleMapTable {
  public static austin.gendb.GenSecUrmUserRoleMap[] getByRole(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecUrmUserRoleMapTable() {} /*SKEL*/
}
