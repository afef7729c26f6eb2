package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens a workflow (wfl_id) in the workflow setup page (a page not in this program). */
public class EditWorkflowWA extends WebAction {
  public EditWorkflowWA(AustinContext ctx, int wflId, String wflName) {
    // Only wflId is posted, as wfl_id.
    super(wflId);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    // The default function name editworkflow_webaction matches the one given here.
    return formAndJS("editworkflow_webaction", url(ctx, ResourceList.PAGE_OBJ_WORKFLOW_SETUP), "edit_wfl", new String[] {"wfl_id"}, back);
  }
}
