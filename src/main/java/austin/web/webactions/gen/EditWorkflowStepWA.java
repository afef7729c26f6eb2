package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens a workflow's step (wfl_id, step_name) in the step setup page (a page not in this program). */
public class EditWorkflowStepWA extends WebAction {
  /**
   * No instances are made; only the static form and script are used.
   */
  protected EditWorkflowStepWA() {
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    // The function takes two arguments, filling wfl_id and step_name in that order.
    return formAndJS("editworkflowstep_webaction", url(ctx, ResourceList.PAGE_OBJ_WORKFLOW_STEP_SETUP), "edit_step", new String[] {"wfl_id", "step_name"}, back);
  }
}
