package austin.gendb;

/** A row of tapp_req_request: an approval request (e.g. an export or a feed load waiting for a user's approval). */
public class GenAppReqRequest {
    /**
     * -1 means not set. insertAll writes the fields as they are, so set the id from getSequence,
     * and the company, first.
     */
    private int id = -1;
    private int cmpId = -1;
    private String type;
    private String status;
    /**
     * When no approver is set, -1 is stored as is.
     */
    private int approverId = -1;

    public GenAppReqRequest() {
    }

    public int getId() { return id; }
    public int getCmpId() { return cmpId; }
    public String getType() { return type; }
    /** RequestStatusEnum db string */
    public String getStatus() { return status; }
    public int getApproverId() { return approverId; }
    public void setId(int id) { this.id = id; }
    public void setCmpId(int cmpId) { this.cmpId = cmpId; }
    public void setType(String type) { this.type = type; }
    public void setStatus(String status) { this.status = status; }
    public void setApproverId(int approverId) { this.approverId = approverId; }
}
