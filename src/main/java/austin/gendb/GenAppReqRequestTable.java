/*
 * Maps tapp_req_request rows to GenAppReqRequest objects through SecRows. READER turns each row
 * into an object, getSequence supplies a new id, and insertAll writes the object back unchanged.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Reads and writes tapp_req_request. */
public class GenAppReqRequestTable {
    /**
     * The columns are read by position, so they must stay in the same order as the SELECT in
     * getById.
     */
    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            GenAppReqRequest r = new GenAppReqRequest();
            r.setId(rs.getInt(1));
            r.setCmpId(rs.getInt(2));
            r.setType(rs.getString(3));
            r.setStatus(rs.getString(4));
            r.setApproverId(rs.getInt(5));
            return r;
        }
    };

    protected GenAppReqRequestTable() {
    }

    /** The company's request (a GenAppReqRequest), or null. */
    public static Object getById(AustinContext ctx, int cmpId, int id) {
        // Filtering by company as well as id means an id from another company returns null.
        return SecRows.first(ctx, "SELECT req_id, req_cmp_id, req_type, req_status, req_approver_id FROM tapp_req_request WHERE req_cmp_id = ? AND req_id = ?",
            READER, Integer.valueOf(cmpId), Integer.valueOf(id));
    }

    /** A new request id. */
    public static int getSequence(AustinContext ctx) {
        return SecRows.nextVal(ctx, "seq_req_id");
    }

    /** Stores the request with every field as it is set. */
    public static void insertAll(AustinContext ctx, GenAppReqRequest r) {
        // Fields that were never set are stored as their defaults: -1 for the ints and null for
        // the strings.
        SecRows.update(ctx, "INSERT INTO tapp_req_request (req_id, req_cmp_id, req_type, req_status, req_approver_id) VALUES (?, ?, ?, ?, ?)",
            Integer.valueOf(r.getId()), Integer.valueOf(r.getCmpId()), r.getType(), r.getStatus(), Integer.valueOf(r.getApproverId()));
    }
}
