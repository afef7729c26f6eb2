// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.db;

public class RangeQuery {
  public Object execute() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object execute(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected RangeQuery() {} /*SKEL*/
}
