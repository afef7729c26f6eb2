/*
 * Reads, inserts and deletes tevt_act_actionables rows as GenEvtActActionables. Every read shares
 * one column list, SELECT, and one READER that maps its ten columns by position, so a clause
 * appended to SELECT changes only which rows come back. The static methods scope each row by
 * company id, while select is an instance method reached through inst().
 */
package austin.gendb;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/** Reads and writes tevt_act_actionables. */
public class GenEvtActActionablesTable {
    /**
     * Ends in a space so that a caller's WHERE or ORDER BY clause can be appended directly.
     */
    static final String SELECT = "SELECT act_id, act_company_id, act_user_id, act_queue_id, act_desc_sub_id, act_level, act_event_group,"
        + " act_event_name, act_text, act_timestamp FROM tevt_act_actionables ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenEvtActActionables(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4), rs.getInt(5), rs.getString(6),
                rs.getString(7), rs.getString(8), rs.getString(9), rs.getTimestamp(10));
        }
    };

    private static final GenEvtActActionablesTable INSTANCE = new GenEvtActActionablesTable();

    protected GenEvtActActionablesTable() {
    }

    /** The table, for the queries that read its rows (QueryExec). */
    public static Object inst() {
        return INSTANCE;
    }

    /** The rows the SQL (a WHERE / ORDER BY clause of this table's select) finds. */
    public GenEvtActActionables[] select(AustinContext ctx, String where, Object... params) {
        // where is concatenated into the SQL text and params bind its ? placeholders in order; an
        // empty where returns every row of the table.
        List l = SecRows.query(ctx, SELECT + where, READER, params);
        return (GenEvtActActionables[]) l.toArray(new GenEvtActActionables[l.size()]);
    }

    /** The company's actionable; an AustinException when there is none. */
    public static GenEvtActActionables getById(AustinContext ctx, int companyId, int id) throws AustinException {
        GenEvtActActionables a = (GenEvtActActionables) SecRows.first(ctx, SELECT + "WHERE act_id = ? AND act_company_id = ?", READER,
            Integer.valueOf(id), Integer.valueOf(companyId));
        // A matching id that belongs to another company also lands here, because the company id is
        // part of the WHERE.
        if (a == null) {
            throw new AustinException("There is no actionable " + id);
        }
        return a;
    }

    public static void delById(AustinContext ctx, int companyId, int id) {
        // The update count is ignored, so deleting a missing row does nothing and raises no error.
        SecRows.update(ctx, "DELETE FROM tevt_act_actionables WHERE act_id = ? AND act_company_id = ?", Integer.valueOf(id),
            Integer.valueOf(companyId));
    }

    /** Stores a new actionable now (its id from the sequence) and returns the id. */
    public static int insert(AustinContext ctx, int companyId, int userId, int queueId, int descSubId, String level, String group,
                             String eventName, String text) {
        // The id is drawn from the sequence before the insert so it can be both stored in the row
        // and returned to the caller.
        int id = SecRows.nextVal(ctx, "seq_act_actionable_id");
        SecRows.update(ctx, "INSERT INTO tevt_act_actionables (act_id, act_company_id, act_user_id, act_queue_id, act_desc_sub_id, act_level,"
            + " act_event_group, act_event_name, act_text, act_timestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Integer.valueOf(id),
            Integer.valueOf(companyId), Integer.valueOf(userId), Integer.valueOf(queueId), Integer.valueOf(descSubId), level, group, eventName,
            text, new Timestamp(System.currentTimeMillis()));
        return id;
    }
}
