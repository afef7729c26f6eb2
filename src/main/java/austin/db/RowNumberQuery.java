package austin.db;

/** The 0-based row numbers, in a query's order, of its rows meeting a condition. */
public class RowNumberQuery extends SqlQuery {
  /**
   * Package-private, so only austin.db builds these; params are kept as given.
   */
  RowNumberQuery(austin.context.DBContext db, String sql, Object[] params) {
    super(db, sql, params);
  }
}
