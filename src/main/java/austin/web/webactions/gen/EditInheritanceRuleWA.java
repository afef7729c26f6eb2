/*
 * Opens an existing inheritance rule: the rule id fills inr_id of a form posting doit=edit_rule to
 * the same page that NewInheritanceRuleWA posts new_rule to.
 */
package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens an inheritance rule (inr_id) in the inheritance rule page. */
public class EditInheritanceRuleWA extends WebAction {
  public EditInheritanceRuleWA(int ruleId) {
    super(ruleId);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS("editinheritancerule_webaction", url(ctx, ResourceList.PAGE_OBJ_CREATE_INHERITANCE_RULE), "edit_rule", new String[] {"inr_id"}, back);
  }
}
