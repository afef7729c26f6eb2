// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenDocDadDocstoreAuditTable {
  public static austin.gendb.GenDocDadDocstoreAudit[] getByDocPath(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenDocDadDocstoreAuditTable() {} /*SKEL*/
}
