package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens the workflow setup page (a page not in this program) for a new workflow. */
public class NewWorkflowWA extends WebAction {
  private final AustinContext ctx;

  public NewWorkflowWA(AustinContext ctx) {
    this.ctx = ctx;
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    // There are no fields; the function takes only the form. The default name
    // newworkflow_webaction matches.
    return formAndJS("newworkflow_webaction", url(ctx, ResourceList.PAGE_OBJ_WORKFLOW_SETUP), "new_wfl", new String[] {}, back);
  }

  /** The New button. */
  public String getSubmit(boolean withImage) {
    // Shows the New button image from ctx.
    return getSubmit(ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON), withImage);
  }
}
