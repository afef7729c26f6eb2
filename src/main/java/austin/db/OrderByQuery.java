// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.db;

public class OrderByQuery {
  public austin.db.RangeQuery getRangeQuery(int a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected OrderByQuery() {} /*SKEL*/
}
