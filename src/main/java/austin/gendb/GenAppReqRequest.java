// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenAppReqRequest {
  public GenAppReqRequest() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getStatus() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setApproverId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setCmpId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setStatus(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setType(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
