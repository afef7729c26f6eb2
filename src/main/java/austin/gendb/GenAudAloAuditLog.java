// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenAudAloAuditLog {
  public String getDescription() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getEventName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getTimestamp() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenAudAloAuditLog() {} /*SKEL*/
}
