package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Shows a workflow's graph (wfl_id) in the workflow view page (a page not in this program). */
public class ViewWorkflowWA extends WebAction {
  /**
   * getFormAndJS is static, so writing the form needs no instance.
   */
  protected ViewWorkflowWA() {
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    // Only wfl_id is carried, under the action name "view_wfl".
    return formAndJS("viewworkflow_webaction", url(ctx, ResourceList.PAGE_OBJ_WORKFLOW_VIEW_GUI), "view_wfl", new String[] {"wfl_id"}, back);
  }
}
