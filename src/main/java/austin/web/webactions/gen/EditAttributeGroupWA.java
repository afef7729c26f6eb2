package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens an attribute group (atg_id) in the attribute group page (a page not in this program). */
public class EditAttributeGroupWA extends WebAction {
  /**
   * No instances are made; only the static form and script are used.
   */
  protected EditAttributeGroupWA() {
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    // The default function name of this class, editattributegroup_webaction, matches the name
    // given here.
    return formAndJS("editattributegroup_webaction", url(ctx, ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP), "edit_grp", new String[] {"atg_id"}, back);
  }
}
