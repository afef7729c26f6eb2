// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgFeeFeed {
  public Object getFeedId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getFileSpecId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getRequestId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgFeeFeed() {} /*SKEL*/
}
