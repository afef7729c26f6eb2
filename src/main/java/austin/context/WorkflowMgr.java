// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class WorkflowMgr {
  public void delWorkflowById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_workflow.interfaces.IWorkflow getWorkflowById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected WorkflowMgr() {} /*SKEL*/
}
