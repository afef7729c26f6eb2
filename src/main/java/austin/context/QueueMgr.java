// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class QueueMgr {
  public void createMsgQueue(String a0, String a1, austin.enum_.gen.MsgQueueProtocolEnum a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_connectivity.interfaces.IMsgQueue getMsgQueueById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void updateMsgQueue(int a0, String a1, String a2, austin.enum_.gen.MsgQueueProtocolEnum a3, String a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected QueueMgr() {} /*SKEL*/
}
