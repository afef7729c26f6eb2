// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenDocDadDocstoreAudit {
  public Object getDate() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getUserId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenDocDadDocstoreAudit() {} /*SKEL*/
}
