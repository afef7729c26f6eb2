// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.audit;

public class AuditLog {
  public static austin.audit.AuditLog[] getAuditLogs(austin.context.AustinContext a0, int a1, Object a2, String[] a3, java.util.Date a4, java.util.Date a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDescription() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getEventName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getTimestamp() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getUserId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AuditLog() {} /*SKEL*/
}
