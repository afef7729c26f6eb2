/*
 * Runs parameterised SQL for the table classes on the context's connection. query binds the
 * parameters, maps each row through a Reader and collects the results in a list. first, intValue
 * and nextVal are built on query, while update runs DML. Any SQLException is rethrown as an
 * IllegalStateException that carries the SQL text.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Database access of the GenSec* table classes: parameterised SQL on the context's connection
 * (ctx.getDBContext().getConnection(), inside the context's transaction when one is open).
 */
final class SecRows {

    /** Reads one row of a result set into an object. */
    interface Reader {
        /**
         * Called once per row while the cursor is on it, so implementations read columns by index
         * and must not advance rs.
         */
        Object read(ResultSet rs) throws SQLException;
    }

    private SecRows() {
    }

    /**
     * The statement and result set are closed by try-with-resources; the connection stays open
     * because it belongs to the context.
     */
    static List query(AustinContext ctx, String sql, Reader reader, Object... params) {
        Connection c = ctx.getDBContext().getConnection();
        try (PreparedStatement st = prepare(c, sql, params); ResultSet rs = st.executeQuery()) {
            List rows = new ArrayList();
            while (rs.next()) {
                rows.add(reader.read(rs));
            }
            return rows;
        } catch (SQLException e) {
            // Appending the SQL lets the failing statement be read from the message, for example
            // "ORA-... [SELECT ... WHERE scu_user_id = ?]".
            throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    static Object first(AustinContext ctx, String sql, Reader reader, Object... params) {
        List rows = query(ctx, sql, reader, params);
        // The whole result is mapped before the first element is taken; an empty result gives
        // null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    static int update(AustinContext ctx, String sql, Object... params) {
        Connection c = ctx.getDBContext().getConnection();
        try (PreparedStatement st = prepare(c, sql, params)) {
            // Returns the JDBC affected-row count, for example 0 for an UPDATE whose WHERE matches
            // nothing.
            return st.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    static int intValue(AustinContext ctx, String sql, Object... params) {
        Object v = first(ctx, sql, new Reader() {
            public Object read(ResultSet rs) throws SQLException {
                return Integer.valueOf(rs.getInt(1));
            }
        }, params);
        // No row gives -1, which is also what callers get from nextVal in that case.
        return v == null ? -1 : ((Integer) v).intValue();
    }

    static int nextVal(AustinContext ctx, String sequence) {
        // The sequence name is concatenated into the SQL, not bound, so only fixed sequence names
        // should be passed.
        return intValue(ctx, "SELECT " + sequence + ".NEXTVAL FROM DUAL");
    }

    private static PreparedStatement prepare(Connection c, String sql, Object[] params) throws SQLException {
        PreparedStatement st = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameters are 1-based, so params[0] binds to the first "?"; the count of
            // params must match the count of placeholders.
            st.setObject(i + 1, params[i]);
        }
        return st;
    }
}
