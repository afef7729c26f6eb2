// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenWflCoaCollaborationAreaTable {
  public static austin.gendb.GenWflCoaCollaborationArea[] getByWflId(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenWflCoaCollaborationAreaTable() {} /*SKEL*/
}
