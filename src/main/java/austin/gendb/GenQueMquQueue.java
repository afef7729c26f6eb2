// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenQueMquQueue {
  public String getDesc() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getProtocol() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getQueueId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenQueMquQueue() {} /*SKEL*/
}
