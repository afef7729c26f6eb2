/*
 * Opens the item differences page for one item and two versions: the three values become the
 * action's arguments, filling item_id, version_id1 and version_id2 of a form posting doit=show,
 * and they stay readable through the getters.
 */
package austin.web.webactions.gen;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.util.StringUtils;
import austin.web.webactions.WebAction;
import trigo_content.common.ContentDb;

/** Shows an item's differences between two catalog versions (item_id, version_id1, version_id2; 999999999 = current). */
public class ViewItemDiffsWA extends WebAction {
  private final int itemId;
  private final int v1;
  private final int v2;

  public ViewItemDiffsWA(AustinContext ctx, FuzaoRequest request) {
    // Rebuilds the action from a posted request; ContentDb.LATEST is given to checkInt as the
    // default for each version, and -1 for the item.
    this(StringUtils.checkInt(request.getParameter("item_id"), -1), StringUtils.checkInt(request.getParameter("version_id1"), ContentDb.LATEST),
        StringUtils.checkInt(request.getParameter("version_id2"), ContentDb.LATEST));
  }

  public ViewItemDiffsWA(int itemId, int v1, int v2) {
    // Passed in field order, so getJSCall's quoted values land in arg0 to arg2 of the function.
    super(itemId, v1, v2);
    this.itemId = itemId;
    this.v1 = v1;
    this.v2 = v2;
  }

  protected String getJSName() {
    return "viewitemdiffs_webaction";
  }

  /**
   * getSubmit(boolean) shows this as the text of the link.
   */
  protected String getLabel() {
    return "Differences";
  }

  public int getItemId() {
    return itemId;
  }

  public int getVersionId1() {
    return v1;
  }

  public int getVersionId2() {
    return v2;
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS("viewitemdiffs_webaction", url(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_DIFFERENCES), "show",
        new String[] {"item_id", "version_id1", "version_id2"}, back);
  }
}
