// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecCmaCapRoleObjectMapTable {
  public static austin.gendb.GenSecCmaCapRoleObjectMap[] getByRole(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecCmaCapRoleObjectMapTable() {} /*SKEL*/
}
