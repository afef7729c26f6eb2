package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads and writes tque_mqu_queue. */
public class GenQueMquQueueTable {
    /** the values the queue detail page starts from (a queue id of -1: a new queue) */
    public static final String DESC_DEFAULT_VALUE = "";
    public static final String NAME_DEFAULT_VALUE = "";
    /**
     * A new queue starts with the HTTP protocol.
     */
    public static final String PROTOCOL_DEFAULT_VALUE = "HTTP";
    public static final int QUEUE_ID_DEFAULT_VALUE = -1;
    public static final String SYNC_SCRIPT_PATH_DEFAULT_VALUE = "";

    /**
     * Ends in a space so a WHERE clause can be appended. READER reads these six columns by
     * position.
     */
    private static final String SELECT = "SELECT mqu_queue_id, mqu_company_id, mqu_name, mqu_desc, mqu_protocol, mqu_sync_script_path FROM tque_mqu_queue ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenQueMquQueue(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6));
        }
    };

    protected GenQueMquQueueTable() {
    }

    /** The company's queues by name. */
    public static GenQueMquQueue[] getByCompany(AustinContext ctx, int companyId) {
        List l = SecRows.query(ctx, SELECT + "WHERE mqu_company_id = ? ORDER BY mqu_name", READER, Integer.valueOf(companyId));
        return (GenQueMquQueue[]) l.toArray(new GenQueMquQueue[l.size()]);
    }

    /** The company's queue, or null. */
    public static GenQueMquQueue getByCompanyAndId(AustinContext ctx, int companyId, int queueId) {
        // Both keys are in the WHERE, so a queue id of another company gives null.
        return (GenQueMquQueue) SecRows.first(ctx, SELECT + "WHERE mqu_company_id = ? AND mqu_queue_id = ?", READER,
            Integer.valueOf(companyId), Integer.valueOf(queueId));
    }

    /** The company's queue of that name, or null. */
    public static GenQueMquQueue getByCompanyAndName(AustinContext ctx, int companyId, String name) {
        return (GenQueMquQueue) SecRows.first(ctx, SELECT + "WHERE mqu_company_id = ? AND mqu_name = ?", READER,
            Integer.valueOf(companyId), name);
    }

    /** Stores a new queue of the company and returns its id. */
    public static int insert(AustinContext ctx, int companyId, String name, String desc, String protocol, String syncScriptPath) {
        // The id is taken from the sequence first so it can be returned.
        int id = SecRows.nextVal(ctx, "seq_mqu_queue_id");
        SecRows.update(ctx, "INSERT INTO tque_mqu_queue (mqu_queue_id, mqu_company_id, mqu_name, mqu_desc, mqu_protocol, mqu_sync_script_path)"
            + " VALUES (?, ?, ?, ?, ?, ?)", Integer.valueOf(id), Integer.valueOf(companyId), name, desc, protocol, syncScriptPath);
        return id;
    }

    /** Changes the company's queue; the number of rows changed (0: no such queue). */
    public static int update(AustinContext ctx, int companyId, int queueId, String name, String desc, String protocol, String syncScriptPath) {
        // Limited to the company, so an id of another company changes nothing and returns 0.
        return SecRows.update(ctx, "UPDATE tque_mqu_queue SET mqu_name = ?, mqu_desc = ?, mqu_protocol = ?, mqu_sync_script_path = ?"
            + " WHERE mqu_company_id = ? AND mqu_queue_id = ?", name, desc, protocol, syncScriptPath, Integer.valueOf(companyId), Integer.valueOf(queueId));
    }

    /** Deletes the company's queue with its messages, message types and their attributes. */
    public static void delByCompanyAndId(AustinContext ctx, int companyId, int queueId) {
        Integer c = Integer.valueOf(companyId);
        Integer q = Integer.valueOf(queueId);
        // Children go first: messages, then type attributes, then types, then the queue. The
        // attributes are found through the types in a subquery, so deleting the types first would
        // leave the attributes behind.
        SecRows.update(ctx, "DELETE FROM tque_msg_message WHERE msg_company_id = ? AND msg_queue_id = ?", c, q);
        SecRows.update(ctx, "DELETE FROM tque_mtd_queue_msg_type_detail WHERE mtd_company_id = ? AND mtd_type_id IN"
            + " (SELECT msd_type_id FROM tque_msd_message_definition WHERE msd_company_id = ? AND msd_queue_id = ?)", c, c, q);
        SecRows.update(ctx, "DELETE FROM tque_msd_message_definition WHERE msd_company_id = ? AND msd_queue_id = ?", c, q);
        SecRows.update(ctx, "DELETE FROM tque_mqu_queue WHERE mqu_company_id = ? AND mqu_queue_id = ?", c, q);
    }

    /** The number of messages stored on the company's queue. */
    public static int countMessages(AustinContext ctx, int companyId, int queueId) {
        // Counts only messages of this company's queue.
        return SecRows.intValue(ctx, "SELECT COUNT(*) FROM tque_msg_message WHERE msg_company_id = ? AND msg_queue_id = ?",
            Integer.valueOf(companyId), Integer.valueOf(queueId));
    }
}
