package austin.db;

/** The rows start (included) to end (left out) of an ordered query. */
public class RangeQuery extends SqlQuery {
  /**
   * Package-private, so only austin.db builds these; params are kept as given.
   */
  RangeQuery(austin.context.DBContext db, String sql, Object[] params) {
    super(db, sql, params);
  }
}
