package austin.db;

import austin.context.DBContext;

/** A statement ready to run on the context's connection with its parameters. */
abstract class SqlQuery {
  /**
   * The params array is stored as given, so later changes to it by the caller reach the query.
   */
  final DBContext db;
  final String sql;
  final Object[] params;

  SqlQuery(DBContext db, String sql, Object[] params) {
    this.db = db;
    this.sql = sql;
    this.params = params;
  }

  /** The rows as strings. */
  public Object execute() {
    return db.executeQuery(sql, params);
  }

  /** The rows through a processor (Int1DProcessor, String2DProcessor). */
  public Object execute(Object processor) {
    // The query runs before the processor is checked. An unknown or null processor still costs a
    // query, then throws.
    String[][] rows = db.executeQuery(sql, params);
    if (processor instanceof Int1DProcessor) {
      return ((Int1DProcessor) processor).process(rows);
    }
    if (processor instanceof String2DProcessor) {
      return ((String2DProcessor) processor).process(rows);
    }
    throw new IllegalArgumentException("unknown row processor " + processor);
  }
}
