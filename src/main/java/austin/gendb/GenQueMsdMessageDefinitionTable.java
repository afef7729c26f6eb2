package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads and writes tque_msd_message_definition. */
public class GenQueMsdMessageDefinitionTable {
    /**
     * Ends in a space so a WHERE clause can be appended. READER reads these columns by position.
     */
    private static final String SELECT = "SELECT msd_type_id, msd_company_id, msd_queue_id, msd_name FROM tque_msd_message_definition ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenQueMsdMessageDefinition(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getString(4));
        }
    };

    /**
     * The one instance handed out by inst(); the class holds no other state.
     */
    private static final GenQueMsdMessageDefinitionTable INSTANCE = new GenQueMsdMessageDefinitionTable();

    protected GenQueMsdMessageDefinitionTable() {
    }

    /** The table, for the queries that read its rows (QueryExec). */
    public static Object inst() {
        return INSTANCE;
    }

    /** The rows the SQL (a WHERE / ORDER BY clause of this table's select) finds. */
    public GenQueMsdMessageDefinition[] select(AustinContext ctx, String where, Object... params) {
        // where is appended as raw SQL after SELECT, so values belong in params.
        List l = SecRows.query(ctx, SELECT + where, READER, params);
        return (GenQueMsdMessageDefinition[]) l.toArray(new GenQueMsdMessageDefinition[l.size()]);
    }

    /** Stores a new message type of the company's queue and returns its id. */
    public static int insert(AustinContext ctx, int companyId, int queueId, String name) {
        // The id is taken from the sequence first so it can be returned.
        int id = SecRows.nextVal(ctx, "seq_msd_type_id");
        SecRows.update(ctx, "INSERT INTO tque_msd_message_definition (msd_type_id, msd_company_id, msd_queue_id, msd_name) VALUES (?, ?, ?, ?)",
            Integer.valueOf(id), Integer.valueOf(companyId), Integer.valueOf(queueId), name);
        return id;
    }
}
