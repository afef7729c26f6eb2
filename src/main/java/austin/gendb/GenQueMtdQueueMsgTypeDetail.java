// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenQueMtdQueueMsgTypeDetail {
  public GenQueMtdQueueMsgTypeDetail(int a0, int a1, String a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getValue() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setValue(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenQueMtdQueueMsgTypeDetail() {} /*SKEL*/
}
