/*
 * Shows and saves one category of a category tree: its name and its attribute values, laid out by
 * a category-edit view of the tree. On doit=save, the posted values of the view's editable
 * attributes and the posted name are written in one transaction. The form is then drawn again with
 * the result and any errors. DataEntryScreen builds the form, and EntryNodeView builds the
 * attribute rows.
 */
package trigo_content.view;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import austin.util.Checks;
import austin.util.SessionBeanBasket;
import austin.util.StringUtils;
import trigo_content.common.Category;
import trigo_content.common.CategoryTree;
import trigo_content.common.CtgView;
import trigo_content.common.CtgViewAccess;
import trigo_element.common.Node;

/**
 * The category data-entry screen (content/CategoryDataEntryScreen): the name and attribute values
 * of category category_id of tree ctr_id, through the tree's view ctg_view_id.
 */
public class CategoryDataEntryScreen extends DataEntryScreen {

  public CategoryDataEntryScreen(AustinContext ctx, String name, int subMenu) {
    super(ctx, name, subMenu);
  }

  String render(HttpServletRequest request) throws Exception {
    int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctr_id"));
    // A valid ctr_id loads that tree; otherwise the tree held in the session basket is used.
    CategoryTree tree = (CategoryTree) (Checks.isCategoryTreeIdValid(ctrId) ? ctx.getCatalogMgr().getCategoryTreeById(ctrId) : SessionBeanBasket.getCatTree(ctx).getBean());
    Category cat = tree == null ? null : (Category) tree.getCategory(Checks.checkCategoryId(request.getParameter("category_id")));
    if (cat == null) {
      return austin.jspTools.UtilBean.showError(ctx, "No such category.");
    }
    CtgView view = CtgViewAccess.get(ctx, tree, Checks.checkCtgViewId(request.getParameter("ctg_view_id")), CatalogViewEnum.CATEGORY_EDIT_ENUM);
    Map<Integer, String> values = cat.getValues(ctx);
    String name = cat.getName();
    List invalid = new ArrayList();
    List<String> errors = null;
    String saved = null;
    // Only nodes the view marks editable (map value true) that were actually posted overwrite the
    // loaded values, trimmed. Read-only or missing fields keep their stored value.
    if ("save".equals(request.getParameter("doit"))) {
      for (Map.Entry<Node, Boolean> e : view.getNodes().entrySet()) {
        String v = request.getParameter(EntryNodeView.PREFIX + e.getKey().getNodeId());
        if (e.getValue() && v != null) {
          values.put(e.getKey().getNodeId(), v.trim());
        }
      }
      name = StringUtils.checkString(request.getParameter("category_name"), name);
      // The lambda can capture only an effectively final local, and name is reassigned above.
      final String n = name;
      // inTransaction commits only when save returns no errors; otherwise it rolls back, so saved
      // stays null.
      errors = inTransaction(() -> cat.save(ctx, n, values, invalid));
      if (errors.isEmpty()) {
        saved = "Category [" + name + "] saved.";
      }
    }
    Map<String, Object> hidden = new LinkedHashMap<>();
    hidden.put("ctr_id", tree.getId());
    hidden.put("category_id", cat.getId());
    // The first of the category's full paths, root name first, joined with "/".
    String path = (String) cat.getFullPaths("/", true).get(0);
    String screen = screen(tree.getName() + " : Category [" + path + "]", errors, saved, hidden, tree, view, values, invalid, true,
        StringUtils.checkInt(request.getParameter("active_tab"), 0));
    // The name input goes right before the first attribute table; "$0" puts the matched tag back.
    // The search text must equal the table tag EntryNodeView.rows writes. With tabs, that first
    // table lies in the first tab's div. quoteReplacement keeps a '$' or '\' in the name from
    // being read as a group reference.
    return screen.replaceFirst("<table cellspacing=0 cellpadding=3 border=0 class=entryAttributes>",
        java.util.regex.Matcher.quoteReplacement("Name: <input type=text class=form name=category_name size=40 value=\"" + StringUtils.escapeForHTML(name) + "\"><br>\n") + "$0");
  }
}
