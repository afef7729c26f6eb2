/*
 * Renders the item data-entry screen and handles its save. render picks the catalog, then the
 * item: an explicit item id, the session's item, or a new one. On doit=save for a modifiable
 * catalog, it copies the posted view values into the item and validates and saves it in one
 * transaction. It always ends by handing title, errors, result, hidden fields, view and values to
 * screen.
 */
package trigo_content.view;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.Checks;
import austin.util.SessionBeanBasket;
import austin.util.StringUtils;
import trigo_content.common.Catalog;
import trigo_content.common.CtgView;
import trigo_content.common.CtgViewAccess;
import trigo_content.common.Item;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.IItem;

/**
 * The item data-entry screen (content/ItemDataEntryScreen): the item of item_id / catalog_id
 * (else the item being edited in the session; a new item for doit=add_item, put on its first
 * save into category_id of category_tree_id) through the catalog view ctg_view_id.
 */
public class ItemDataEntryScreen extends DataEntryScreen {

  public ItemDataEntryScreen(AustinContext ctx, String name, int subMenu) {
    super(ctx, name, subMenu);
  }

  String render(HttpServletRequest request) throws Exception {
    String doit = request.getParameter("doit");
    // Only sets where the page forwards; the screen body stays empty.
    if ("search_catalog_in_data_entry".equals(doit)) {
      // the explorer's Rich Search: the catalog search of ctg_id (the page's footer forwards)
      ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH));
      return "";
    }
    int catalogId = Checks.checkCatalogId(request.getParameter("catalog_id"));
    // With no valid catalog_id, the catalog comes from the session basket.
    ICatalog catalog = Checks.isCatalogIdValid(catalogId) ? ctx.getCatalogMgr().getCatalogById(catalogId) : SessionBeanBasket.getCtg(ctx).getBean();
    if (catalog == null) {
      return austin.jspTools.UtilBean.showError(ctx, "No such catalog.");
    }
    int itemId = Checks.checkItemId(request.getParameter("item_id"));
    Object inSession = ctx.getSessionContext().getFromSession(SessionBeanEnum.ENTRY_ENUM.db);
    IItem item;
    if (Checks.isItemIdValid(itemId)) {
      item = catalog.getItemById(itemId);
    } else if (!"add_item".equals(doit) && inSession instanceof Item && ((Item) inSession).getCatalog().getId() == catalog.getId() && !request.getParameterMap().containsKey("item_id")) {
      item = (Item) inSession;
    } else {
      item = catalog.newItem();
    }
    if (item == null) {
      // getItemById gives null for an id whose item no longer exists in the catalog.
      return austin.jspTools.UtilBean.showError(ctx, "Item has been deleted or does not exist");
    }
    final Item it = (Item) item;
    CtgView view = CtgViewAccess.get(ctx, (Catalog) catalog, Checks.checkCtgViewId(request.getParameter("ctg_view_id")), CatalogViewEnum.ITEM_EDIT_ENUM);
    List invalid = new ArrayList();
    List<String> errors = null;
    String saved = null;
    int ctrId = Checks.checkCategoryTreeId(request.getParameter("category_tree_id"));
    int categoryId = Checks.checkCategoryId(request.getParameter("category_id"));
    // In a catalog that cannot be modified, doit=save only redisplays the item.
    if ("save".equals(doit) && catalog.isModifiable()) {
      EntryNodeView.setValues(it, request, view);
      ICategoryTree tree = catalog.getCategoryTree(ctrId);
      // The category is added only to an item not yet stored.
      if (it.getId() < 0 && tree != null && tree.getCategory(categoryId) != null) {
        it.addCategory(ctrId, categoryId);
      }
      // Validation and save run in one inTransaction call, and save happens only when validation
      // finds nothing.
      errors = inTransaction(() -> {
        List<String> e = it.validate(invalid);
        if (e.isEmpty()) {
          it.save();
        }
        return e;
      });
      if (errors.isEmpty()) {
        saved = "Item [" + it.getPrimaryKey() + "] saved.";
      }
    }
    Map<String, Object> hidden = new LinkedHashMap<>();
    hidden.put("catalog_id", catalog.getId());
    // -1 until the first save, then the stored id, so the next post reopens the same item.
    hidden.put("item_id", it.getId());
    hidden.put("category_tree_id", ctrId);
    hidden.put("category_id", categoryId);
    // inherited has to be set before screen is called.
    inherited = EntryNodeView.inherited(ctx, it);
    String title = catalog.getName() + " : " + (it.getId() < 0 ? "New Item" : "Item [" + StringUtils.checkString(it.getPrimaryKey(), "") + "]");
    return screen(title, errors, saved, hidden, (Catalog) catalog, view, it.getValues(), invalid, catalog.isModifiable(),
        StringUtils.checkInt(request.getParameter("active_tab"), 0));
  }
}
