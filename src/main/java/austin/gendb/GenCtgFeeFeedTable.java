// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgFeeFeedTable {
  public static austin.gendb.GenCtgFeeFeed[] getByDataSrcId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenCtgFeeFeed getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgFeeFeedTable() {} /*SKEL*/
}
