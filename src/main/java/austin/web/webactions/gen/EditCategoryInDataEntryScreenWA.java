/*
 * Opens a category in its data-entry screen: the four constructor arguments fill ctr_id,
 * category_id, version_id and active_tab, in that order, of the form posting doit=show.
 */
package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.selectBeans.BackLink;
import austin.web.webactions.WebAction;

/** Opens a category in the category data-entry screen (ctr_id, category_id, version_id, active_tab). */
public class EditCategoryInDataEntryScreenWA extends WebAction {
  public EditCategoryInDataEntryScreenWA(AustinContext ctx, String ctrId, int categoryId, Object versionId, int activeTab) {
    super(ctrId, categoryId, versionId, activeTab);
  }

  /**
   * Without this the name would be editcategoryindataentryscreen_webaction, which matches neither
   * the form nor the function that getFormAndJS writes.
   */
  protected String getJSName() {
    return "editcategory_webaction";
  }

  protected String getLabel() {
    return "Edit";
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS("editcategory_webaction", url(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY), "show",
        new String[] {"ctr_id", "category_id", "version_id", "active_tab"}, back);
  }
}
