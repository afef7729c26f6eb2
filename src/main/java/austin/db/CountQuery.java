package austin.db;

/** The number of rows of a query (one row, one column). */
public class CountQuery extends SqlQuery {
  /**
   * Made by Query.getCountQuery, which wraps the SQL in SELECT COUNT(*).
   */
  CountQuery(austin.context.DBContext db, String sql, Object[] params) {
    super(db, sql, params);
  }
}
