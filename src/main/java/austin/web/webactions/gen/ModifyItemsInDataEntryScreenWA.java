/*
 * Opens an item in the item data-entry screen: catalog id, item id and view id fill catalog_id,
 * item_id and ctg_view_id, in that order, of a form posting doit=show.
 */
package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens an item in the item data-entry screen (catalog_id, item_id, ctg_view_id). */
public class ModifyItemsInDataEntryScreenWA extends WebAction {
  public ModifyItemsInDataEntryScreenWA(int catalogId, int itemId, int viewId) {
    super(catalogId, itemId, viewId);
  }

  /**
   * This must match the name getFormAndJS writes, and it equals the one the class name gives.
   */
  protected String getJSName() {
    return "modifyitemsindataentryscreen_webaction";
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS("modifyitemsindataentryscreen_webaction", url(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY), "show",
        new String[] {"catalog_id", "item_id", "ctg_view_id"}, back);
  }
}
