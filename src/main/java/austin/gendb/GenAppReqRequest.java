package austin.gendb;

/** A row of tapp_req_request (an approval request). */
public class GenAppReqRequest {
  private String status;

  public GenAppReqRequest(String status) {
    this.status = status;
  }

  public GenAppReqRequest() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** The RequestStatusEnum db value. */
  public String getStatus() { return status; }
  public void setApproverId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setCmpId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setStatus(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setType(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
