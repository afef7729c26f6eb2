// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenAppReqRequestTable {
  public static Object getById(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int getSequence(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void insertAll(austin.context.AustinContext a0, austin.gendb.GenAppReqRequest a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenAppReqRequestTable() {} /*SKEL*/
}
