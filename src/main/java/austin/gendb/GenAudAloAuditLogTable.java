/*
 * Reads and writes audit log rows through SecRows. The shared SELECT column list and READER
 * convert every row the same way. insert takes its id from a sequence, and search builds its WHERE
 * clause from whichever filters are given.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Reads and writes taud_alo_audit_log (within the context's company). */
public class GenAudAloAuditLogTable {
    /**
     * The trailing space lets a WHERE clause be appended directly. The column order must match
     * READER's positions.
     */
    private static final String SELECT = "SELECT alo_id, alo_company_id, alo_user_id, alo_event_name, alo_description, alo_timestamp FROM taud_alo_audit_log ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenAudAloAuditLog(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getString(4), rs.getString(5), rs.getTimestamp(6));
        }
    };

    protected GenAudAloAuditLogTable() {
    }

    /** The company's entry, or null. */
    public static GenAudAloAuditLog getById(AustinContext ctx, int id) {
        // The company filter makes an id from another company return null.
        return (GenAudAloAuditLog) SecRows.first(ctx, SELECT + "WHERE alo_id = ? AND alo_company_id = ?", READER,
            Integer.valueOf(id), Integer.valueOf(ctx.getCompanyId()));
    }

    public static int insert(AustinContext ctx, int companyId, int userId, String eventName, String description, Date when) {
        // The id is taken from the sequence before the insert so that it can be returned to the
        // caller.
        int id = SecRows.nextVal(ctx, "seq_alo_audit_id");
        SecRows.update(ctx, "INSERT INTO taud_alo_audit_log (alo_id, alo_company_id, alo_user_id, alo_event_name, alo_description, alo_timestamp)"
            + " VALUES (?, ?, ?, ?, ?, ?)", Integer.valueOf(id), Integer.valueOf(companyId), Integer.valueOf(userId), eventName,
            description, new Timestamp(when.getTime()));
        return id;
    }

    /**
     * The company's entries from (inclusive) to (exclusive), oldest first; userId null: every
     * user's; eventNames null: every event's.
     */
    public static GenAudAloAuditLog[] search(AustinContext ctx, int companyId, Integer userId, String[] eventNames, Date from, Date to) {
        // The window is half open: an entry stamped exactly at the end time belongs to the next
        // window.
        StringBuffer sql = new StringBuffer(SELECT).append("WHERE alo_company_id = ? AND alo_timestamp >= ? AND alo_timestamp < ?");
        List params = new ArrayList();
        params.add(Integer.valueOf(companyId));
        params.add(new Timestamp(from.getTime()));
        params.add(new Timestamp(to.getTime()));
        if (userId != null) {
            sql.append(" AND alo_user_id = ?");
            params.add(userId);
        }
        if (eventNames != null) {
            sql.append(" AND alo_event_name IN (");
            for (int i = 0; i < eventNames.length; i++) {
                sql.append(i == 0 ? "?" : ", ?");
                params.add(eventNames[i]);
            }
            // An empty array produces "IN (NULL)", which matches no row, whereas a null array adds
            // no event filter at all.
            sql.append(eventNames.length == 0 ? "NULL)" : ")");
        }
        // Entries with the same timestamp are ordered by id.
        sql.append(" ORDER BY alo_timestamp, alo_id");
        List rows = SecRows.query(ctx, sql.toString(), READER, params.toArray());
        return (GenAudAloAuditLog[]) rows.toArray(new GenAudAloAuditLog[rows.size()]);
    }
}
