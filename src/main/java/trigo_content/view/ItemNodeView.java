package trigo_content.view;

import java.util.ArrayList;
import java.util.Map;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.jspTools.TableBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.StringUtils;
import austin.web.webobjects.Form;
import trigo_content.common.CtgView;
import trigo_content.common.Item;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.ICtgView;
import trigo_content.interfaces.IItem;
import trigo_element.interfaces.IContainer;

/** The item editor of cat_add_mod_item.jsp: the item's attributes as its catalog view shows them. */
public class ItemNodeView {
  private final AustinContext ctx;
  private final FuzaoRequest request;
  private final Item item;
  private final CtgView view;
  private final Form form;
  private String doit;
  private ArrayList invalid = new ArrayList();
  private StringBuffer topExtra;
  private StringBuffer uomExtra;
  private StringBuffer viewInfoExtra;

  public ItemNodeView(AustinContext ctx, FuzaoRequest request, IItem item, String unused, ICtgView view, Form form) {
    this.ctx = ctx;
    this.request = request;
    this.item = (Item) item;
    this.view = (CtgView) view;
    this.form = form;
    // view_item is the action when no doit is posted.
    this.doit = StringUtils.checkString(request.getParameter("doit"), "view_item");
  }

  public String getDoit() {
    return doit;
  }

  public void setDoit(String doit) {
    this.doit = doit;
  }

  public void setInvalidAttribs(ArrayList invalid) {
    this.invalid = invalid;
  }

  /** A view with tabs shows them (and the extra panes); otherwise one table of attributes. */
  public boolean isTabView() {
    return !view.getTabs().isEmpty();
  }

  public void setEntryPaneTopExtra(StringBuffer sb) {
    topExtra = sb;
  }

  public void setEntryPaneUOMExtra(StringBuffer sb) {
    uomExtra = sb;
  }

  public void setEntryPaneViewInfoExtra(StringBuffer sb) {
    viewInfoExtra = sb;
  }

  /**
   * The editor: title, the doit field, the attributes (editable when edit is true) and the buttons;
   * for an item being edited, a button form (category_tree_id_form) to pick its categories in a tree.
   */
  public String displayViewTable(String title, boolean edit, boolean cloning, ButtonList buttons, int subMenu, FuzaoRequest req, BackLink backLink) {
    StringBuilder sb = new StringBuilder();
    sb.append("<input type=hidden name=doit value=\"").append(StringUtils.escapeForHTML(doit)).append("\">\n");
    sb.append("<table width='100%' cellspacing=0 cellpadding=2 border=0 class=itemEditor>\n<tr><td class=paragraphHeader>").append(title).append("</td></tr>\n");
    if (isTabView()) {
      // The extra panes appear in this order: view info, top, units of measure. Panes that were
      // never set are left out.
      for (StringBuffer x : new StringBuffer[] {viewInfoExtra, topExtra, uomExtra}) {
        if (x != null) {
          sb.append("<tr><td>").append(x).append("</td></tr>\n");
        }
      }
    } else {
      // Only a view without tabs offers the switch between catalog views.
      sb.append("<tr><td>").append(getSwitchCtgViewCtrl2()).append("</td></tr>\n");
    }
    int active = StringUtils.checkInt(req.getParameter("active_tab"), 0);
    sb.append("<tr><td>").append(EntryNodeView.render(ctx, view, item.getValues(), EntryNodeView.inherited(ctx, item), edit, invalid, active)).append("</td></tr>\n</table>\n");
    // The category picker appears only when editing an item that is already stored, not a clone,
    // and not in a lookup catalog.
    if (edit && !cloning && item.getId() >= 0 && !item.getCatalog().isLkp()) {
      // the page's openSelectCategoryWindow / postRes read this form (the buttons follow the item's form)
      StringBuilder f = new StringBuilder("<form name=category_tree_id_form style='display:inline'><select class=form name=category_tree_id>");
      for (Object o : item.getCatalog().getCategoryTreeList()) {
        ICategoryTree t = (ICategoryTree) o;
        f.append("<option value='").append(t.getId()).append("'>").append(StringUtils.escapeForHTML(t.getName())).append("</option>");
      }
      // The tree list and link get a form of their own among the buttons instead of a place in
      // this table, since HTML forms cannot nest.
      buttons.addButton(f.append("</select> <a href='#' onclick=\"openSelectCategoryWindow('recategorize'); return false;\">Categorize</a></form>").toString());
    }
    return sb.toString();
  }

  /** Items whose relationship attributes point to this item: the specs here have none. */
  public void displayLinkTable(AustinContext c, IItem it, TableBean table, String d) {
  }

  /**
   * Preview of the entry with a script: the entry preview page runs the session's script on the
   * session's entry; the script is the first (by name) of the entry preview scripts folder. No
   * link when that folder is empty.
   */
  public String getPreviewEntryCtrl2() {
    String dir = austin.context.DocStoreMgr.normalize(austin.enum_.gen.DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str) + "/";
    for (String path : ctx.getDocStoreMgr().getSubTree(dir)) {
      String name = path.substring(dir.length());
      // Entries in subfolders are skipped; the first entry directly in the folder is chosen.
      if (name.indexOf('/') < 0) {
        // The preview page reads the script from the session, so showing this link is what selects
        // the script.
        ctx.getSessionContext().saveIntoSession(austin.enum_.gen.SessionBeanEnum.SCRIPT_ENUM.db, name);
        return "<a href='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTRY_PREVIEW) + "' target=_blank title='" + StringUtils.escapeForHTML(name) + "'>Preview</a>";
      }
    }
    return "";
  }

  public void getPreviewEntryCtrl(ButtonList buttons) {
    buttons.addButton(getPreviewEntryCtrl2());
  }

  /** A list of the catalog's views; choosing one shows the item through it. */
  public String getSwitchCtgViewCtrl2() {
    ICatalog c = item.getCatalog();
    StringBuilder sb = new StringBuilder("View: <select class=form name=switch_ctg_view onchange=\"var f = this.form; f.ctg_view_id.value = this.value; f.doit.value = '")
      .append("modify_item".equals(doit) || doit.startsWith("submit_") ? "modify_item" : StringUtils.escapeForHTML(StringUtils.escapeForJS(doit))).append("'; f.submit();\">");
    // -1 selects the default view.
    sb.append("<option value='-1'>Default</option>");
    for (Map.Entry<Integer, String> v : CtgView.getViews(ctx, (IContainer) c).entrySet()) {
      sb.append("<option value='").append(v.getKey()).append("'").append(v.getKey() == view.getViewId() ? " selected" : "").append(">")
        .append(StringUtils.escapeForHTML(v.getValue())).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  /**
   * The button that opens the item editor on a new item of the catalog (in the category when one
   * is given), the trail leading back here. The bulk add has no page in this program.
   */
  public static void displayAddBulkAddButton(AustinContext ctx, ButtonList buttons, BackLink backLink, ICatalog catalog, int categoryTreeId, int categoryId) {
    // The trail back goes along in the BackLink parameter, so the editor can return here.
    String url = Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ADD_MOD_ITEM) + "?doit=add_item&catalog_id=" + catalog.getId()
        + "&ctr_id=" + categoryTreeId + "&selected_category=" + categoryId
        + (backLink == null ? "" : "&" + BackLink.PARAM + "=" + backLink.getCurrent());
    // A lookup catalog names its button "Add Entry", any other catalog "Add Item".
    buttons.addButton("<a href=\"" + StringUtils.escapeForHTML(url) + "\">" + (catalog.isLkp() ? "Add Entry" : "Add Item") + "</a>");
  }
}
