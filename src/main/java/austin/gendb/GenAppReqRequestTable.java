package austin.gendb;

/** Reads tapp_req_request. */
public class GenAppReqRequestTable {
  /** The company's request of that id, or null. */
  public static Object getById(austin.context.AustinContext ctx, int companyId, int id) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT req_status FROM tapp_req_request WHERE req_company_id = ? AND req_id = ?", companyId, id);
    return r.length == 0 ? null : new GenAppReqRequest(r[0][0]);
  }
  public static int getSequence(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void insertAll(austin.context.AustinContext a0, austin.gendb.GenAppReqRequest a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenAppReqRequestTable() {}
}
