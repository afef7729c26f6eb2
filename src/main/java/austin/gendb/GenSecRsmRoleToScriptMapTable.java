// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecRsmRoleToScriptMapTable {
  public static void delByRoleId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenSecRsmRoleToScriptMap[] getByRoleId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void insert(austin.context.AustinContext a0, austin.gendb.GenSecRsmRoleToScriptMap a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecRsmRoleToScriptMapTable() {} /*SKEL*/
}
