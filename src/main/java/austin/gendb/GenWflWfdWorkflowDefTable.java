// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenWflWfdWorkflowDefTable {
  public static austin.gendb.GenWflWfdWorkflowDef[] getByCompany(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenWflWfdWorkflowDefTable() {} /*SKEL*/
}
