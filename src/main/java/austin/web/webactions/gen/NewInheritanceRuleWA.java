/*
 * Opens the inheritance rule page on a new rule: the action has no arguments, so its call passes
 * only the form and posts doit=new_rule alone.
 */
package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens the inheritance rule page for a new rule. */
public class NewInheritanceRuleWA extends WebAction {
  private final AustinContext ctx;

  public NewInheritanceRuleWA(AustinContext ctx) {
    this.ctx = ctx;
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS("newinheritancerule_webaction", url(ctx, ResourceList.PAGE_OBJ_CREATE_INHERITANCE_RULE), "new_rule", new String[] {}, back);
  }

  /** The New button. */
  public String getSubmit(boolean withImage) {
    // Falls back to the label Go when the context gives no image.
    return getSubmit(ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON), withImage);
  }
}
