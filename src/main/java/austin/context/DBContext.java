package austin.context;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import austin.db.DB;
import austin.error.AustinException;

/**
 * The database work of a context. Each thread (request) has its own connection, taken from the
 * pool on first use: auto-commit until useTransaction(), then commit()/rollback(); cleanUp()
 * rolls back what is not committed and returns the connection (the page frame calls it last).
 *
 * SQL errors of executeQuery/executeUpdate are thrown as RuntimeException (DBContext.SQLError);
 * their timings go to AustinPerformance (the DB perf page).
 */
public class DBContext {

    /** A SQL error of a query or update of this context. */
    public static class SQLError extends RuntimeException {
        public SQLError(String sql, SQLException cause) {
            super(cause.getMessage() + " [" + sql + "]", cause);
        }
    }

    private final ThreadLocal<Connection> conn = new ThreadLocal<>();
    /** Whether the thread's transaction (useTransaction) is open: not yet committed or rolled back. */
    private final ThreadLocal<Boolean> open = new ThreadLocal<>();

    protected DBContext() {
    }

    /** The connection of the current thread (opened on first use, auto-commit unless in a transaction). */
    public Connection getConnection() {
        Connection c = conn.get();
        try {
            if (c == null || c.isClosed()) {
                c = DB.getConnection();
                c.setAutoCommit(true);
                conn.set(c);
            }
        } catch (SQLException e) {
            throw new SQLError("connect", e);
        }
        return c;
    }

    /** Connections of this context stay open until cleanUp; another connection is closed. */
    public void releaseConnection(Connection c) {
        if (c != null && c != conn.get()) {
            try {
                c.close();
            } catch (SQLException e) {
                // already closed
            }
        }
    }

    /** Starts a transaction: the following work is kept only by commit(). */
    public void useTransaction() {
        useTransaction(true);
    }

    public void useTransaction(boolean transaction) {
        try {
            getConnection().setAutoCommit(!transaction);
            open.set(transaction);
        } catch (SQLException e) {
            throw new SQLError("useTransaction", e);
        }
    }

    /** Batch mode of the caller's updates: they run inside the transaction. */
    public void useBatch() {
        useTransaction(true);
    }

    public void commit() throws AustinException {
        Connection c = conn.get();
        if (c == null) {
            return;
        }
        try {
            if (!c.getAutoCommit()) {
                c.commit();
            }
            SecurityContext.forgetCommitted();
            open.remove();
        } catch (SQLException e) {
            throw new AustinException("commit failed: " + e.getMessage(), e);
        }
    }

    public void rollback() {
        open.remove();
        Connection c = conn.get();
        if (c == null) {
            return;
        }
        try {
            if (!c.getAutoCommit()) {
                c.rollback();
            }
        } catch (SQLException e) {
            // the connection is gone: nothing to undo
        }
    }

    /**
     * Keeps the work done since the thread's transaction ended (commit or rollback): work done after
     * it is otherwise rolled back by cleanUp. Inside an open transaction it waits for its commit.
     */
    public void keepUnlessInTransaction() throws AustinException {
        if (!Boolean.TRUE.equals(open.get())) {
            commit();
        }
    }

    /** Rolls back what is not committed and returns the thread's connection to the pool. */
    public void cleanUp() {
        Connection c = conn.get();
        if (c == null) {
            return;
        }
        conn.remove();
        open.remove();
        try {
            if (!c.isClosed()) {
                if (!c.getAutoCommit()) {
                    c.rollback();
                    c.setAutoCommit(true);
                }
                c.close();
            }
        } catch (SQLException e) {
            // closing anyway
        }
    }

    /** The rows of a query, each value as a string (null for SQL NULL). */
    public String[][] executeQuery(String sql) {
        return executeQuery(sql, new Object[0]);
    }

    /** The rows of a parameterised query (? marks), each value as a string (null for SQL NULL). */
    public String[][] executeQuery(String sql, Object... params) {
        long start = System.currentTimeMillis();
        try (PreparedStatement st = prepare(sql, params); ResultSet rs = st.executeQuery()) {
            return rows(rs);
        } catch (SQLException e) {
            throw new SQLError(sql, e);
        } finally {
            record(sql, start);
        }
    }

    /** The rows of a result, each value as a string (null for SQL NULL). */
    public static String[][] rows(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        List<String[]> rows = new ArrayList<>();
        while (rs.next()) {
            String[] row = new String[n];
            for (int i = 0; i < n; i++) {
                row[i] = rs.getString(i + 1);
            }
            rows.add(row);
        }
        return rows.toArray(new String[0][]);
    }

    public void executeUpdate(String sql) {
        long start = System.currentTimeMillis();
        try (Statement st = getConnection().createStatement()) {
            st.executeUpdate(sql);
        } catch (SQLException e) {
            throw new SQLError(sql, e);
        } finally {
            record(sql, start);
        }
    }

    /** Runs a parameterised insert/update/delete; returns the number of rows changed. */
    public int executeUpdate(String sql, Object... params) {
        long start = System.currentTimeMillis();
        try (PreparedStatement st = prepare(sql, params)) {
            return st.executeUpdate();
        } catch (SQLException e) {
            throw new SQLError(sql, e);
        } finally {
            record(sql, start);
        }
    }

    /** Query timings for the DB perf page (AustinPerformance), by the page the thread serves. */
    private static void record(String sql, long start) {
        trigo_perf.common.AustinPerformance.recordQuery(austin.util.FuzaoThread.getJSP(), sql, System.currentTimeMillis() - start);
    }

    /** The next value of a sequence. */
    public int nextVal(String sequence) {
        return Integer.parseInt(executeQuery("SELECT " + sequence + ".NEXTVAL FROM DUAL")[0][0]);
    }

    private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        PreparedStatement st = getConnection().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            if (p instanceof java.util.Date && !(p instanceof java.sql.Timestamp)) {
                p = new java.sql.Timestamp(((java.util.Date) p).getTime());
            }
            st.setObject(i + 1, p);
        }
        return st;
    }
    /** A query of the SQL text with its count, ordered, paged and row-number forms. */
    public austin.db.IQuery newQuery(String sql) {
        return new austin.db.Query(this, sql);
    }
}
