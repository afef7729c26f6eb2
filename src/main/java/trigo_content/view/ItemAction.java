/*
 * Handles item writes coming from the item editor and the item tables. submit_individual deletes
 * an item, or fills it from the posted view fields and category choices, validates it and saves
 * it. It reports one of the four status codes and leaves its text in the caller's errors and
 * messages buffers. doAction deletes the items in a pipe-separated id list, all inside one
 * database transaction, and returns the HTML result.
 */
package trigo_content.view;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import austin.util.Checks;
import austin.util.StringUtils;
import trigo_content.common.CtgView;
import trigo_content.common.CtgViewAccess;
import trigo_content.common.Item;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.IItem;
import trigo_element.interfaces.IContainer;

/** Saving and deleting items from the item editor and the item lists. */
public class ItemAction {
  /** submit_individual's answers. */
  public static final int FAILED = -1;
  /**
   * Also returned for submit_item_changes on an item that was never stored.
   */
  public static final int ADDED = 0;
  public static final int MODIFIED = 1;
  public static final int DELETED = 2;

  protected ItemAction() {
  }

  /**
   * Applies an editor submit (doit submit_add_item, submit_clone_item, submit_item_changes,
   * submit_del_item): takes the posted values of the view's editable attributes (and a
   * recategorization), checks the rules (Item.validate) and stores the item. Refused values
   * leave their messages in errors and their attribute ids in invalidAttribs.
   */
  public static int submit_individual(FuzaoRequest request, AustinContext ctx, ICatalog catalog, ICategoryTree tree, int categoryId, IItem iitem, String doit,
      StringBuffer errors, StringBuffer messages, ArrayList invalidAttribs) {
    // The item must be an Item; any other IItem fails the cast.
    Item item = (Item) iitem;
    if ("submit_del_item".equals(doit)) {
      // An item that was never stored (negative id) cannot be deleted.
      if (item.getId() < 0) {
        errors.append("The item does not exist.\n");
        return FAILED;
      }
      item.delete();
      messages.append("Item [" + StringUtils.escapeForHTML(item.getPrimaryKey()) + "] deleted.\n");
      return DELETED;
    }
    // For example, submit_item_changes on item 42 gives false and returns MODIFIED, while the same
    // doit on an item with id -1, or submit_clone_item on any item, gives true and returns ADDED.
    boolean adding = !"submit_item_changes".equals(doit) || item.getId() < 0;
    CtgView view = CtgViewAccess.get(ctx, (IContainer) catalog, Checks.checkCtgViewId(request.getParameter("ctg_view_id")), CatalogViewEnum.ITEM_EDIT_ENUM);
    EntryNodeView.setValues(item, request, view);
    // The category from the list is added only for an add, and only when it exists in the given
    // tree.
    if (adding && tree != null && Checks.isCategoryIdValid(categoryId) && tree.getCategory(categoryId) != null) {
      item.addCategory(tree.getId(), categoryId);
    }
    // Recategorizing replaces only the item's categories in the chosen tree. Categories in other
    // trees stay, an empty category_id_list leaves none in that tree, and ids not found in the
    // tree are skipped.
    if ("YES".equals(request.getParameter("recategorize"))) {
      int ctrId = Checks.checkCategoryTreeId(request.getParameter("category_tree_id"));
      ICategoryTree t = catalog.getCategoryTree(ctrId);
      if (t != null) {
        for (Object c : item.getCategories()) {
          trigo_content.common.Category cat = (trigo_content.common.Category) c;
          if (cat.getCategoryTree().getId() == ctrId) {
            item.removeCategory(ctrId, cat.getId());
          }
        }
        // For example, "12|15" yields categories 12 and 15.
        StringTokenizer st = new StringTokenizer(StringUtils.checkString(request.getParameter("category_id_list"), ""), "|");
        while (st.hasMoreTokens()) {
          int catId = Checks.checkCategoryId(st.nextToken());
          if (t.getCategory(catId) != null) {
            item.addCategory(ctrId, catId);
          }
        }
      }
    }
    // When validation fails, nothing is stored, but the item in memory keeps the posted values and
    // category changes.
    List<String> problems = item.validate(invalidAttribs);
    if (!problems.isEmpty()) {
      errors.append("The item was not saved.\n");
      for (String p : problems) {
        errors.append(p).append("\n");
      }
      return FAILED;
    }
    item.save();
    messages.append("Item [" + StringUtils.escapeForHTML(item.getPrimaryKey()) + "] " + (adding ? "added" : "saved") + ".\n");
    return adding ? ADDED : MODIFIED;
  }

  /**
   * The item tables' actions posted with action_doit: rm_items deletes the items of
   * pipe_delim_item_ids (of catalog ctg_id or catalog_id), each in a new version. Answers the
   * result to show ("" when nothing was asked).
   */
  public static String doAction(javax.servlet.http.HttpServletRequest request, AustinContext ctx) {
    // Any other action_doit, or none, asks for nothing here.
    if (!"rm_items".equals(request.getParameter("action_doit"))) {
      return "";
    }
    // ctg_id wins when it is a valid catalog id; catalog_id is only the fallback.
    int ctgId = Checks.checkCatalogId(request.getParameter("ctg_id"));
    if (!Checks.isCatalogIdValid(ctgId)) {
      ctgId = Checks.checkCatalogId(request.getParameter("catalog_id"));
    }
    try {
      ICatalog c = ctx.getCatalogMgr().getCatalogById(ctgId);
      if (c == null || !c.isModifiable()) {
        return austin.jspTools.UtilBean.showError(ctx, "No items were deleted.");
      }
      int n = 0;
      // All deletions share one transaction. Any exception rolls back those already made, so
      // either all found items go or none do.
      ctx.getDBContext().useTransaction();
      StringTokenizer st = new StringTokenizer(StringUtils.checkString(request.getParameter("pipe_delim_item_ids"), ""), "|");
      while (st.hasMoreTokens()) {
        IItem it = c.getItemById(Checks.checkItemId(st.nextToken()));
        // Ids with no item are skipped and not counted. For example, "4|9" where only 4 exists
        // reports "1 item(s) deleted."
        if (it != null) {
          ((Item) it).delete();
          n++;
        }
      }
      ctx.getDBContext().commit();
      return austin.jspTools.UtilBean.showResult(ctx, n + " item(s) deleted.");
    } catch (Exception e) {
      ctx.getDBContext().rollback();
      return austin.jspTools.UtilBean.showError(ctx, "The items could not be deleted: " + e.getMessage());
    }
  }
}
