/*
 * Shows an item read only: catalog id, item id, version id and active tab fill catalog_id,
 * item_id, version_id and active_tab of a form posting doit=view_item to the page ModifyItemWA
 * posts modify_item to, without ctr_id.
 */
package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Shows an item in the item editor, read only (catalog_id, item_id, version_id, active_tab). */
public class ViewItemWA extends WebAction {
  public ViewItemWA(int catalogId, int itemId, int versionId, int activeTab) {
    super(catalogId, itemId, versionId, activeTab);
  }

  protected String getJSName() {
    return "viewitem_webaction";
  }

  protected String getLabel() {
    return "View";
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS("viewitem_webaction", url(ctx, ResourceList.PAGE_OBJ_CAT_ADD_MOD_ITEM), "view_item",
        new String[] {"catalog_id", "item_id", "version_id", "active_tab"}, back);
  }
}
