/*
 * Opens an item for change: the five constructor arguments fill catalog_id, item_id, version_id,
 * ctr_id and active_tab, in that order, of a form posting doit=modify_item to the page ViewItemWA
 * also posts to.
 */
package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens an item for change in the item editor (catalog_id, item_id, version_id, ctr_id, active_tab). */
public class ModifyItemWA extends WebAction {
  public ModifyItemWA(int catalogId, int itemId, int versionId, int ctrId, int activeTab) {
    super(catalogId, itemId, versionId, ctrId, activeTab);
  }

  protected String getJSName() {
    return "modifyitem_webaction";
  }

  /**
   * getSubmit(boolean) shows this as the text of the link.
   */
  protected String getLabel() {
    return "Modify";
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS("modifyitem_webaction", url(ctx, ResourceList.PAGE_OBJ_CAT_ADD_MOD_ITEM), "modify_item",
        new String[] {"catalog_id", "item_id", "version_id", "ctr_id", "active_tab"}, back);
  }
}
