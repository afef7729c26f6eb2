/*
 * Maps tque_msg_message rows to GenQueMsgMessage and back through SecRows. The shared READER turns
 * each result row into an object, getByCompanyAndId fetches one message by id within a company,
 * and insert draws the next id from a sequence before writing the row with the current time.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/** Reads and writes tque_msg_message. */
public class GenQueMsgMessageTable {
    /**
     * Reads columns by position, so it depends on the select listing id, company, queue, type,
     * content and timestamp in that order.
     */
    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenQueMsgMessage(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4), rs.getString(5), rs.getTimestamp(6));
        }
    };

    protected GenQueMsgMessageTable() {
    }

    /** The company's message, or null. */
    public static GenQueMsgMessage getByCompanyAndId(AustinContext ctx, int companyId, int id) {
        // Filtering on the company as well as the id means another company's message id finds no
        // row here.
        return (GenQueMsgMessage) SecRows.first(ctx, "SELECT msg_id, msg_company_id, msg_queue_id, msg_type_id, msg_content, msg_timestamp"
            + " FROM tque_msg_message WHERE msg_id = ? AND msg_company_id = ?", READER, Integer.valueOf(id), Integer.valueOf(companyId));
    }

    /** Stores a message received now on the company's queue and returns its id. */
    public static int insert(AustinContext ctx, int companyId, int queueId, int typeId, String content) {
        // The id is drawn from seq_msg_message_id before the insert, so the same value is both
        // written and returned.
        int id = SecRows.nextVal(ctx, "seq_msg_message_id");
        // msg_timestamp comes from this JVM's clock at the moment of the insert, not from the
        // database.
        SecRows.update(ctx, "INSERT INTO tque_msg_message (msg_id, msg_company_id, msg_queue_id, msg_type_id, msg_content, msg_timestamp)"
            + " VALUES (?, ?, ?, ?, ?, ?)", Integer.valueOf(id), Integer.valueOf(companyId), Integer.valueOf(queueId), Integer.valueOf(typeId),
            content, new Timestamp(System.currentTimeMillis()));
        return id;
    }
}
