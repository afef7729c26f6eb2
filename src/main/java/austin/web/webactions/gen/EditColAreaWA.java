package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens a collaboration area (ca_id) in the collaboration area setup page (a page not in this program). */
public class EditColAreaWA extends WebAction {
  public EditColAreaWA(AustinContext ctx, int colAreaId) {
    super(colAreaId);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    // The default function name editcolarea_webaction matches; the single argument colAreaId fills
    // ca_id.
    return formAndJS("editcolarea_webaction", url(ctx, ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP), "edit_col_area", new String[] {"ca_id"}, back);
  }
}
