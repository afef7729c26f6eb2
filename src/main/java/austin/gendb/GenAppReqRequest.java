package austin.gendb;

/** A row of tapp_req_request: an approval request. */
public class GenAppReqRequest {
  private int id = -1;
  private int cmpId = -1;
  private int approverId = -1;
  private String type;
  private String status;

  public GenAppReqRequest() {
  }

  public int getId() { return id; }
  public void setId(int id) { this.id = id; }
  public int getCmpId() { return cmpId; }
  public void setCmpId(int cmpId) { this.cmpId = cmpId; }
  public int getApproverId() { return approverId; }
  public void setApproverId(int approverId) { this.approverId = approverId; }
  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
  /** The RequestStatusEnum db name. */
  public Object getStatus() { return status; }
  public void setStatus(String status) { this.status = status; }
}
