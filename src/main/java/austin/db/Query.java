/*
 * Wraps SQL text and its parameters as a sub-query aliased q, and builds derived queries from it:
 * a count, a reordered copy, an offset/fetch page and row numbers that meet a condition. Every
 * derived form reuses the same db and params.
 */
package austin.db;

import austin.context.DBContext;

/** A query given as SQL text (and parameters) whose forms wrap it as a sub-query. */
public class Query implements IQuery {
  private final DBContext db;
  private final String sql;
  private final Object[] params;
  private final String orderBy;

  public Query(DBContext db, String sql, Object... params) {
    this(db, sql, params, null);
  }

  private Query(DBContext db, String sql, Object[] params, String orderBy) {
    this.db = db;
    this.sql = sql;
    this.params = params;
    this.orderBy = orderBy;
  }

  /**
   * Wrapping sql as q lets an ORDER BY be added without parsing sql.
   */
  private String ordered() {
    return "SELECT * FROM (" + sql + ") q" + (orderBy == null ? "" : " ORDER BY " + orderBy);
  }

  public Object execute(Object processor) {
    return new RangeQuery(db, ordered(), params).execute(processor);
  }

  public CountQuery getCountQuery() {
    return new CountQuery(db, "SELECT COUNT(*) FROM (" + sql + ") q", params);
  }

  public IQuery getOrderByQuery(String expression, boolean ascending) {
    return new Query(db, sql, params, expression + (ascending ? " ASC" : " DESC"));
  }

  public OrderByQuery getOrderByQuery(int[] columns, boolean ascending) {
    StringBuilder b = new StringBuilder();
    for (int c : columns) {
      // ORDER BY positions are 1-based, so columns {0, 2} ascending give "1 ASC, 3 ASC".
      b.append(b.length() == 0 ? "" : ", ").append(c + 1).append(ascending ? " ASC" : " DESC");
    }
    return new OrderByQuery(new Query(db, sql, params, b.toString()));
  }

  public RangeQuery getRangeQuery(int start, int end) {
    Object[] p = java.util.Arrays.copyOf(params, params.length + 2);
    p[params.length] = Math.max(0, start);
    // The row count is end minus start, floored at 0: start 10, end 30 fetches 20 rows from offset
    // 10.
    p[params.length + 1] = Math.max(0, end - start);
    return new RangeQuery(db, ordered() + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY", p);
  }

  public RowNumberQuery getRowNumberQuery(String[] columns, String condition) {
    // Row numbers follow this query's order-by, and the minus 1 makes them start at 0.
    return new RowNumberQuery(db, "SELECT rn FROM (SELECT " + String.join(", ", columns) + ", ROW_NUMBER() OVER (" + (orderBy == null ? "" : "ORDER BY " + orderBy)
        + ") - 1 rn FROM (" + sql + ") q) r WHERE " + condition, params);
  }
}
