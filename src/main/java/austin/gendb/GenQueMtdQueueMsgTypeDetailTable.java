// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenQueMtdQueueMsgTypeDetailTable {
  public static void delByIdAttrName(austin.context.AustinContext a0, int a1, int a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenQueMtdQueueMsgTypeDetail getByIdAttrName(austin.context.AustinContext a0, int a1, int a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void insert(austin.context.AustinContext a0, austin.gendb.GenQueMtdQueueMsgTypeDetail a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenQueMtdQueueMsgTypeDetailTable() {} /*SKEL*/
}
