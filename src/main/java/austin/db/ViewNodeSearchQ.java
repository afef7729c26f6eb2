// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.db;

public class ViewNodeSearchQ {
  public Object execute() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ViewNodeSearchQ() {} /*SKEL*/
}
