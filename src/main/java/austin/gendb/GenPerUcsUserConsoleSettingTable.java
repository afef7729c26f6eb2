// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenPerUcsUserConsoleSettingTable {
  public static austin.gendb.GenPerUcsUserConsoleSetting getUserConsoleSetting(austin.context.AustinContext a0, int a1, int a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void updateUserConsoleSetting(austin.context.AustinContext a0, austin.gendb.GenPerUcsUserConsoleSetting a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenPerUcsUserConsoleSettingTable() {} /*SKEL*/
}
