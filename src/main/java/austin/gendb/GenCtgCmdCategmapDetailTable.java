// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgCmdCategmapDetailTable {
  public static void delByDetailId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void delByMapId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenCtgCmdCategmapDetail getByDetailId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenCtgCmdCategmapDetail[] getByMapId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int getSequence(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void insertAll(austin.context.AustinContext a0, austin.gendb.GenCtgCmdCategmapDetail a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgCmdCategmapDetailTable() {} /*SKEL*/
}
