package austin.db;

/** A query (ctx.getDBContext().newQuery) with its count, ordered, paged and row-number forms. */
public interface IQuery {
   /** The rows through a processor (Int1DProcessor, String2DProcessor). */
   Object execute(Object processor);
   /**
    * The number of rows of this query. The ordering does not change it.
    */
   CountQuery getCountQuery();
   /** Ordered by an expression over the result columns. */
   IQuery getOrderByQuery(String orderBy, boolean ascending);
   /** Ordered by result columns, numbered from 0. */
   OrderByQuery getOrderByQuery(int[] columns, boolean ascending);
   /**
    * Rows from start up to end, counted from 0, with end left out. E.g. 10, 20 gives ten rows.
    */
   RangeQuery getRangeQuery(int start, int end);
   /** The row numbers of the rows meeting condition (over the result columns). */
   RowNumberQuery getRowNumberQuery(String[] columns, String condition);
}
