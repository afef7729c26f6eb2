// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgDsoDataSourceTable {
  public static void delById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenCtgDsoDataSource[] getDataSourcesList(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgDsoDataSourceTable() {} /*SKEL*/
}
