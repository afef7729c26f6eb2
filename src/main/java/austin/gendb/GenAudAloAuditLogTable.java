// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenAudAloAuditLogTable {
  public static austin.gendb.GenAudAloAuditLog getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenAudAloAuditLogTable() {} /*SKEL*/
}
