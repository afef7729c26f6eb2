// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecRolRoleTable {
  public static austin.gendb.GenSecRolRole[] getByCompany(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenSecRolRole getByRoleName(austin.context.AustinContext a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int getSequence(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void insertAll(austin.context.AustinContext a0, austin.gendb.GenSecRolRole a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecRolRoleTable() {} /*SKEL*/
}
