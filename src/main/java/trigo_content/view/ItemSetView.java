/*
 * Builds the HTML for one page of catalog items. Each of the three public entry points hands its
 * catalog and data source to table, appends the markup to the caller's buffer and adds buttons to
 * the caller's ButtonList. table reads the requested start row from the request, fetches at most
 * PAGE_SIZE items, and writes a header row of the catalog's nodes and one row per item with a
 * check box. Previous and Next links resubmit itm_list_form with a new start row. It also writes
 * action_items_form and view_edit_item_form, which the page's scripts fill in and submit; the
 * caller's hidden fields are copied into both list forms.
 */
package trigo_content.view;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.ButtonList;
import austin.util.StringUtils;
import trigo_content.common.Catalog;
import trigo_content.common.Item;
import trigo_content.common.ItemDataSource;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.IItem;
import trigo_content.interfaces.ISelection;
import trigo_element.common.Node;

/**
 * Item tables of searches, selections and category popups: one page of items (from the 0-based
 * row repaginate_start_at_row) with a check box each (itm_chkbox) in form itm_list_form, the
 * primary key opening the item (view_edit_item_form), and the forms the pages' item scripts use
 * (action_items_form).
 */
public class ItemSetView {
  /**
   * Rows per page; table pages by this constant, and getPageSize returns it whatever context and
   * catalog it is given.
   */
  static final int PAGE_SIZE = 20;

  protected ItemSetView() {
  }

  public static int getPageSize(AustinContext ctx, ICatalog catalog) {
    return PAGE_SIZE;
  }

  /** Search results (cat_full_search): the table into scrollerHtml, its script into sb. */
  public static void displayItemListAttributes(HttpServletRequest request, ICatalog catalog, Object a2, AustinContext ctx, ItemDataSource source, Object a5, int subMenu, String title,
      boolean canView, boolean canModify, boolean canDelete, boolean notLkp, boolean a12, boolean a13, int versionId, Object a15, ButtonList buttons,
      StringBuffer scrollerHtml, StringBuffer javascriptHtml, StringBuffer hiddens, StringBuffer sb) {
    // Only scrollerHtml receives table's output; javascriptHtml, sb and the other buffers are left
    // as they were.
    scrollerHtml.append(table(request, ctx, (Catalog) catalog, source, subMenu, title, canModify, hiddens));
    // Delete is offered only when the caller allows deleting and the catalog is modifiable.
    addDeleteButton(buttons, canDelete && catalog.isModifiable());
  }

  /** The items of a category (item_list_popup). */
  public static void displayItemPopupAttributes(austin.appsvr.current.context.FuzaoRequest request, ICatalog catalog, AustinContext ctx, ItemDataSource source, int subMenu, String title,
      boolean a6, ButtonList buttons, StringBuffer html, StringBuffer itemHtml, StringBuffer hidden, StringBuffer onloadJS) {
    // Here the view-or-modify choice of the key link comes from the catalog alone, not from a
    // caller flag.
    html.append(table(request, ctx, (Catalog) catalog, source, subMenu, title, catalog.isModifiable(), hidden));
    // Pick collects the checked ids with getListOfItems, a function of the page; an empty list
    // shows an error and stops. With a live opener that defines postItems, the ids go there and
    // the popup closes; otherwise they are stored in pipe_delim_item_ids and shown in an alert.
    buttons.addButton("<a href='#' onclick=\"var ids = getListOfItems(); if (ids == '') { showError('You must select at least one item.'); return false; }"
        + " if (opener && !opener.closed && opener.postItems) { opener.postItems(ids); self.close(); } else { document.itm_list_form.pipe_delim_item_ids.value = ids; alert('Picked items: ' + ids); } return false;\">Pick</a>");
  }

  /** The items of a selection (cat_preview_select). */
  public static void displaySelectionListAttributes(austin.appsvr.current.context.FuzaoRequest request, ICatalog catalog, AustinContext ctx, ItemDataSource source, ISelection selection,
      int subMenu, String title, boolean canView, boolean canModify, boolean canDelete, ButtonList buttons, StringBuffer listHtml, StringBuffer footnotes, StringBuffer hiddens,
      StringBuffer sb) {
    // The selection is not passed to table, so the rows come from source alone.
    listHtml.append(table(request, ctx, (Catalog) catalog, source, subMenu, title, canModify, hiddens));
    addDeleteButton(buttons, canDelete && catalog.isModifiable());
  }

  private static void addDeleteButton(ButtonList buttons, boolean canDelete) {
    if (canDelete) {
      // submit_rm_items_form is a function of the page that hosts the table; it is not written
      // here.
      buttons.addButton("<a href='#' onclick='submit_rm_items_form(); return false;'>Delete Items</a>");
    }
  }

  static String table(HttpServletRequest request, AustinContext ctx, Catalog catalog, ItemDataSource source, int subMenu, String title, boolean canModify, StringBuffer hiddens) {
    String url = Tools.getURL(ctx, subMenu);
    int total = source.size();
    // A missing or unparsable parameter gives 0 and a negative one is raised to 0. A start at or
    // past the end falls back to the first page: with 35 items, start 40 becomes 0.
    int start = Math.max(0, StringUtils.checkInt(request.getParameter("repaginate_start_at_row"), 0));
    if (start >= total) {
      start = 0;
    }
    // getItems takes a 1-based row, hence start + 1: start 20 asks for rows 21 to 40.
    List<IItem> items = source.getItems(start + 1, PAGE_SIZE);
    List<Node> nodes = catalog.getCatalogSpec().getNodes();
    // The caller's hidden fields are copied without any repaginate_start_at_row input, so the form
    // carries only the value written below instead of two fields of that name.
    String hidden = hiddens == null ? "" : hiddens.toString().replaceAll("<input type=hidden name=repaginate_start_at_row[^>]*>", "");
    StringBuilder sb = new StringBuilder();
    sb.append("<form method=post name=itm_list_form action='").append(url).append("' onsubmit='return true'>\n");
    sb.append("<input type=hidden name=doit value=''>\n<input type=hidden name=pipe_delim_item_ids value=''>\n").append(hidden);
    sb.append("<input type=hidden name=repaginate_start_at_row value='").append(start).append("'>\n");
    sb.append("<table class=tableBean cellspacing=0 cellpadding=2 border=1 style='border-collapse:collapse; border:1px solid #b1bbcc'>\n");
    // The title spans the node columns plus the check box column and is written unescaped.
    sb.append("<tr class=tbTitle bgcolor='#c1ccde'><th align=left colspan=").append(nodes.size() + 1).append(">").append(title).append("</th></tr>\n");
    sb.append("<tr class=tbColumns><th></th>");
    for (Node n : nodes) {
      sb.append("<th align=left>").append(StringUtils.escapeForHTML(n.getName())).append("</th>");
    }
    sb.append("</tr>\n");
    Node pk = catalog.getCatalogSpec().getPrimaryKeyNode();
    for (IItem it : items) {
      Item item = (Item) it;
      sb.append("<tr><td><input type=checkbox name=itm_chkbox value='").append(item.getId()).append("'></td>");
      for (Node n : nodes) {
        // Values are read by node id; a null becomes an empty cell, and every value is
        // HTML-escaped.
        String v = StringUtils.escapeForHTML(StringUtils.checkString((String) item.getAttributeValue(n.getNodeId()), ""));
        // == compares identity, so the key column is recognised only if getPrimaryKeyNode returns
        // one of the objects in nodes. Without a primary key node, the first column gets the link.
        if (n == pk || (pk == null && n == nodes.get(0))) {
          // canModify picks modify_item or view_item as the request the edit form receives, along
          // with the item id and the catalog's version id.
          v = "<a href='#' onclick=\"submit_edit_view_item_form('" + (canModify ? "modify_item" : "view_item") + "', " + item.getId() + ", " + catalog.getVersionId()
              + "); return false;\">" + v + "</a>";
        }
        sb.append("<td>").append(v).append("</td>");
      }
      sb.append("</tr>\n");
    }
    sb.append("</table>\n");
    // Links appear only when a neighbouring page exists: with 45 items and start 20, Previous goes
    // to 0 and Next to 40; at start 40, 60 is not below 45, so Next is left out.
    if (start > 0 || start + PAGE_SIZE < total) {
      sb.append("<p>");
      if (start > 0) {
        // Previous stops at 0, so a start of 10 leads back to row 0.
        sb.append("<a href='#' onclick='var f = document.itm_list_form; f.repaginate_start_at_row.value = ").append(Math.max(0, start - PAGE_SIZE))
          .append("; f.submit(); return false;'>&lt;&lt; Previous</a> ");
      }
      if (start + PAGE_SIZE < total) {
        sb.append("<a href='#' onclick='var f = document.itm_list_form; f.repaginate_start_at_row.value = ").append(start + PAGE_SIZE)
          .append("; f.submit(); return false;'>Next &gt;&gt;</a>");
      }
      sb.append("</p>\n");
    }
    sb.append("</form>\n");
    // action_items_form carries the catalog id and the same hidden fields for the page scripts
    // that act on the checked items.
    sb.append("<form method=post name=action_items_form action='").append(url).append("' onsubmit='return true'>\n");
    sb.append("<input type=hidden name=action_doit value=''>\n<input type=hidden name=pipe_delim_item_ids value=''>\n<input type=hidden name=ctg_id value='")
      .append(catalog.getId()).append("'>\n").append(hidden).append("</form>\n");
    // view_edit_item_form posts to the add/modify item page and always sets refresh_entry to true.
    sb.append("<form method=post name=view_edit_item_form action='").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ADD_MOD_ITEM)).append("'>\n");
    sb.append("<input type=hidden name=doit value=''>\n<input type=hidden name=item_id value=''>\n<input type=hidden name=version_id value=''>\n");
    sb.append("<input type=hidden name=catalog_id value='").append(catalog.getId()).append("'>\n<input type=hidden name=refresh_entry value='true'>\n</form>\n");
    return sb.toString();
  }
}
