package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens an access control group (obg_id) in the group editor (a page not in this program). */
public class EditObjectGroupWA extends WebAction {
  public EditObjectGroupWA(AustinContext ctx, int objectGroupId) {
    super(objectGroupId);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    // The default function name editobjectgroup_webaction matches; objectGroupId fills obg_id.
    return formAndJS("editobjectgroup_webaction", url(ctx, ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP), "edit_obg", new String[] {"obg_id"}, back);
  }
}
