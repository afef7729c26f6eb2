package austin.context;

import trigo_workflow.common.Workflow;
import trigo_workflow.interfaces.IWorkflow;

/** The company's workflows (ctx.getWorkflowMgr()). */
public class WorkflowMgr {
  private final AustinContext ctx;

  public WorkflowMgr(AustinContext ctx) {
    this.ctx = ctx;
  }

  /** The company's workflow; refused when the company has none of that id. */
  public IWorkflow getWorkflowById(int id) throws austin.error.AustinException {
    IWorkflow w = Workflow.load(ctx, id);
    if (w == null) {
      throw new austin.error.AustinException("No workflow found with id " + id + ".");
    }
    return w;
  }

  /** Deletes the company's workflow with its steps (in the context's transaction). */
  public void delWorkflowById(int id) {
    // The company id in the WHERE limits the delete to the context's company; another company's
    // workflow id deletes nothing.
    ctx.getDBContext().executeUpdate("DELETE FROM twfl_wfd_workflow_def WHERE wfd_id = ? AND wfd_company_id = ?", id, ctx.getCompanyId());
  }
}
