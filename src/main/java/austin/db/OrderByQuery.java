package austin.db;

/** A query ordered by result column numbers. */
public class OrderByQuery {
  private final Query query;

  OrderByQuery(Query query) {
    this.query = query;
  }

  public RangeQuery getRangeQuery(int start, int end) {
    // The range is taken over the ordered query, so each page keeps that order.
    return query.getRangeQuery(start, end);
  }
}
