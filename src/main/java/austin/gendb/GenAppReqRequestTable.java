package austin.gendb;

import austin.context.AustinContext;

/** Reads and writes tapp_req_request. */
public class GenAppReqRequestTable {
  protected GenAppReqRequestTable() {
  }

  /** The next request id. */
  public static int getSequence(AustinContext ctx) {
    return ctx.getDBContext().nextVal("seq_req_request_id");
  }

  /** Stores a new request. */
  public static void insertAll(AustinContext ctx, GenAppReqRequest r) {
    ctx.getDBContext().executeUpdate("INSERT INTO tapp_req_request (req_id, req_company_id, req_approver_id, req_type, req_status) VALUES (?, ?, ?, ?, ?)",
        r.getId(), r.getCmpId(), r.getApproverId(), r.getType(), r.getStatus());
  }

  public static Object getById(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
