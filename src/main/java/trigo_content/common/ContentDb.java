package trigo_content.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import austin.context.AustinContext;
import austin.error.AustinException;

/** JDBC helper of the content model: parameterised SQL on the request context's connection. */
public final class ContentDb {

  /** The version id of the current rows (x_next_version_id of a row still in force). */
  public static final int LATEST = 999999999;

  private ContentDb() {
  }

  static Connection con(AustinContext ctx) {
    return ctx.getDBContext().getConnection();
  }

  private static void bind(PreparedStatement ps, Object[] args) throws SQLException {
    for (int i = 0; i < args.length; i++) {
      // JDBC parameters are 1-based. The args must follow the order of the placeholders.
      ps.setObject(i + 1, args[i]);
    }
  }

  /** Rows of a query; each column as the driver gives it (numbers as Number). */
  public static List<Object[]> query(AustinContext ctx, String sql, Object... args) {
    // The statement and result set are closed even when the query fails.
    try (PreparedStatement ps = con(ctx).prepareStatement(sql)) {
      bind(ps, args);
      try (ResultSet rs = ps.executeQuery()) {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        List<Object[]> rows = new ArrayList<>();
        while (rs.next()) {
          Object[] r = new Object[n];
          for (int i = 0; i < n; i++) {
            r[i] = rs.getObject(i + 1);
          }
          rows.add(r);
        }
        return rows;
      }
    } catch (SQLException e) {
      // Becomes unchecked. The message carries the SQL text but not the arguments.
      throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
    }
  }

  /** First row of a query or null. */
  public static Object[] one(AustinContext ctx, String sql, Object... args) {
    List<Object[]> l = query(ctx, sql, args);
    // Any further rows are dropped, so the result depends on the query's order when several match.
    return l.isEmpty() ? null : l.get(0);
  }

  /** Ints of the first column. */
  public static List<Integer> ints(AustinContext ctx, String sql, Object... args) {
    List<Integer> l = new ArrayList<>();
    for (Object[] r : query(ctx, sql, args)) {
      l.add(toInt(r[0]));
    }
    return l;
  }

  public static int count(AustinContext ctx, String sql, Object... args) {
    Object[] r = one(ctx, sql, args);
    // No row gives 0. A null first column gives -1, through toInt.
    return r == null ? 0 : toInt(r[0]);
  }

  public static int update(AustinContext ctx, String sql, Object... args) {
    try (PreparedStatement ps = con(ctx).prepareStatement(sql)) {
      bind(ps, args);
      return ps.executeUpdate();
    } catch (SQLException e) {
      throw new IllegalStateException(e.getMessage() + " [" + sql + "]", e);
    }
  }

  /** Next id of the content objects' sequence. */
  public static int nextId(AustinContext ctx) {
    // Same sequence as insert's nextVal("seq_ctg_object_id").
    return toInt(one(ctx, "SELECT NEXT VALUE FOR seq_ctg_object_id FROM dual")[0]);
  }

  /** Opens a new version of a catalog and returns its id. */
  public static int newVersion(AustinContext ctx, int catalogId, austin.enum_.gen.CtgVersionEnum type, String name) {
    int id = toInt(one(ctx, "SELECT NEXT VALUE FOR seq_ver_version_id FROM dual")[0]);
    update(ctx, "INSERT INTO tctg_ver_version (ver_id, ver_company_id, ver_catalog_id, ver_date, ver_type, ver_name) VALUES (?, ?, ?, ?, ?, ?)",
        id, ctx.getCompanyId(), catalogId, new java.sql.Timestamp(System.currentTimeMillis()), type.db, name);
    return id;
  }

  /** The latest version of a catalog. */
  public static int latestVersion(AustinContext ctx, int catalogId) {
    Object[] r = one(ctx, "SELECT MAX(ver_id) FROM tctg_ver_version WHERE ver_catalog_id = ?", catalogId);
    // A catalog with no versions gives 0. MAX over no rows returns one row holding null, which is
    // covered here.
    return r == null || r[0] == null ? 0 : toInt(r[0]);
  }

  public static int toInt(Object o) {
    if (o == null) {
      // Null becomes -1, the "none" value callers test for, such as the parent id of a root. A
      // non-numeric string throws NumberFormatException. intValue truncates a decimal and wraps a
      // long that is too large.
      return -1;
    }
    if (o instanceof Number) {
      return ((Number) o).intValue();
    }
    return Integer.parseInt(o.toString().trim());
  }

  public static String str(Object o) {
    return o == null ? null : o.toString();
  }

  /** Wraps a failure the pages expect as AustinException. */
  public static AustinException fail(String msg, Throwable t) {
    AustinException e = new AustinException(msg);
    if (t != null) {
      // Keeps the cause, so the original failure stays in the stack trace.
      e.initCause(t);
    }
    return e;
  }
}
