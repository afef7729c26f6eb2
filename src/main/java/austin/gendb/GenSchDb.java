/*
 * Gives the scheduler row classes a common JDBC toolkit. prepare binds positional parameters with
 * type conversion, update and query build on it and close their statements, and nextId draws
 * sequence values. date and chr convert the columns read back. Every method uses the caller's
 * Connection and never commits or closes it.
 */
package austin.gendb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Small JDBC helpers shared by the scheduler tables (tsch_*). */
public final class GenSchDb {

  private GenSchDb() {
  }

  /** Reads one row of a result set into a new object. */
  public interface RowReader<T> {
    T read(ResultSet rs) throws SQLException;
  }

  public static int nextId(Connection c, String sequence) throws SQLException {
    // The sequence name is spliced into the SQL text, since JDBC cannot bind identifiers;
    // selecting NEXTVAL from dual yields a single row.
    try (PreparedStatement ps = c.prepareStatement("SELECT " + sequence + ".NEXTVAL FROM dual");
         ResultSet rs = ps.executeQuery()) {
      rs.next();
      return rs.getInt(1);
    }
  }

  public static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
    PreparedStatement ps = c.prepareStatement(sql);
    // Parameters bind 1-based in array order: params[0] goes to the first ?, params[1] to the
    // second, and so on.
    for (int i = 0; i < params.length; i++) {
      Object p = params[i];
      // Any java.util.Date binds as a Timestamp with the same milliseconds, keeping the time of
      // day. A Character binds as a one-letter string, so 'E' is sent as "E", because setObject
      // has no standard mapping for char.
      if (p instanceof Date) {
        ps.setTimestamp(i + 1, new Timestamp(((Date) p).getTime()));
      } else if (p instanceof Character) {
        ps.setString(i + 1, p.toString());
      } else {
        ps.setObject(i + 1, p);
      }
    }
    // The caller owns the returned statement and must close it, as update and query do with
    // try-with-resources.
    return ps;
  }

  public static int update(Connection c, String sql, Object... params) throws SQLException {
    try (PreparedStatement ps = prepare(c, sql, params)) {
      return ps.executeUpdate();
    }
  }

  public static <T> List<T> query(Connection c, String sql, RowReader<T> reader, Object... params)
      throws SQLException {
    List<T> rows = new ArrayList<>();
    // The statement and result set close even when the reader throws. Rows come back in result
    // order, and the list is empty when nothing matches.
    try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
      while (rs.next()) {
        rows.add(reader.read(rs));
      }
    }
    return rows;
  }

  public static Date date(Timestamp t) {
    // A null timestamp stays null; otherwise the result is a plain Date with the same
    // milliseconds.
    return t == null ? null : new Date(t.getTime());
  }

  public static char chr(String s, char dflt) {
    // A null or empty column gives the default; otherwise only the first character counts, so "Rx"
    // gives 'R'.
    return s == null || s.isEmpty() ? dflt : s.charAt(0);
  }
}
