/*
 * Renders and reads back the attribute editor of an entry. render lays out the view's attributes
 * as one table or, when the view has tabs, as one table per tab with a script that switches them.
 * In either layout, an input named PREFIX plus the node id appears for each editable attribute.
 * setValues reads those same parameters back into an item. inherited computes, for attributes
 * without a value of their own, the value the catalog's inheritance rules give, which rows prints
 * beside the empty value. The view's node map decides both what is shown and, through its Boolean
 * value, what may be edited.
 */
package trigo_content.view;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.util.StringUtils;
import trigo_content.common.Catalog;
import trigo_content.common.CtgTab;
import trigo_content.common.CtgView;
import trigo_content.common.InheritanceRulesMgr;
import trigo_content.common.Item;
import trigo_content.interfaces.ICtgView;
import trigo_content.interfaces.IItem;
import trigo_element.common.AttrGroup;
import trigo_element.common.Node;

/**
 * The attribute editor of an entry: one row per attribute of the view (input attr_&lt;node id&gt;
 * when editable), in tabs when the view has tabs. An attribute without a value of its own shows
 * the value it inherits, marked as inherited.
 */
public class EntryNodeView {
  /** The request parameter of an attribute's value. */
  public static final String PREFIX = "attr_";

  protected EntryNodeView() {
  }

  /** Copies the posted values of the view's editable attributes into the item. */
  public static void setAttributeValues(IItem item, FuzaoRequest request, AustinContext ctx, int unused, StringBuffer errors, StringBuffer messages, boolean unused2, ICtgView view) {
    // Only the item, the request and the view are used; the view must be a CtgView or the cast
    // fails.
    setValues(item, request, (CtgView) view);
  }

  /**
   * Unlike the category screen, values are stored as posted, without trimming. Attributes that are
   * read-only in the view, or absent from the request, are left untouched.
   */
  static void setValues(IItem item, javax.servlet.http.HttpServletRequest request, CtgView view) {
    for (Map.Entry<Node, Boolean> e : view.getNodes().entrySet()) {
      String v = request.getParameter(PREFIX + e.getKey().getNodeId());
      if (e.getValue() && v != null) {
        item.setAttributeValue(e.getKey().getNodeId(), v);
      }
    }
  }

  /**
   * The values the catalog's inheritance rules give the stored item's attributes that have no
   * value of their own (node id -> value).
   */
  static Map<Integer, String> inherited(AustinContext ctx, Item item) {
    Map<Integer, String> m = new java.util.HashMap<>();
    for (Node n : ((Catalog) item.getCatalog()).getCatalogSpec().getNodes()) {
      // Rules are consulted only for attributes whose own value is null. A null Found means no
      // rule applies, and the attribute is left out of the map.
      InheritanceRulesMgr.Found f = item.getAttributeValue(n.getNodeId()) != null ? null
          : InheritanceRulesMgr.resolve(ctx, item.getCatalog().getId(), item.getPrimaryKey(), n.getNodeId());
      if (f != null) {
        m.put(n.getNodeId(), f.value);
      }
    }
    return m;
  }

  /** The attribute rows (or tabs of rows) of an entry's values; inherited (may be null) the values inherited. */
  static String render(AustinContext ctx, CtgView view, Map<Integer, String> values, Map<Integer, String> inherited, boolean editable, Collection invalid, int activeTab) {
    LinkedHashMap<Node, Boolean> nodes = view.getNodes();
    List<CtgTab> tabs = view.getTabs();
    StringBuilder sb = new StringBuilder();
    if (tabs.isEmpty()) {
      // Without tabs, every node of the view is shown in a single table.
      return rows(nodes, nodes.keySet(), values, inherited, editable, invalid);
    }
    // Clamps the requested tab into range: with 3 tabs, 7 becomes 2 and -1 becomes 0. The tab list
    // is non-empty here, so size-1 is at least 0.
    int active = Math.max(0, Math.min(activeTab, tabs.size() - 1));
    // The chosen tab is posted back, so a save or view change reopens the same tab; showEntryTab
    // keeps this field current.
    sb.append("<input type=hidden name=active_tab value='").append(active).append("'>\n");
    sb.append("<table cellspacing=0 cellpadding=3 border=0 class=entryTabs><tr>");
    for (int i = 0; i < tabs.size(); i++) {
      sb.append("<td id='entry_tab_head_").append(i).append("' style='border:1px solid #888;cursor:pointer;").append(i == active ? "font-weight:bold;background:#c1ccde" : "")
        .append("' onclick='showEntryTab(").append(i).append(",").append(tabs.size()).append(")'>").append(StringUtils.escapeForHTML(tabs.get(i).getTabName())).append("</td>");
    }
    sb.append("</tr></table>\n");
    for (int i = 0; i < tabs.size(); i++) {
      // A tab shows the view's nodes that belong to any of its attribute groups, in group order.
      // The set drops a node listed in two groups, and a node in no tab's group is not shown at
      // all when tabs exist.
      java.util.LinkedHashSet<Node> inTab = new java.util.LinkedHashSet<>();
      for (int g : tabs.get(i).getAttrGroupIds()) {
        for (int nodeId : AttrGroup.getNodeIds(ctx, g)) {
          for (Node n : nodes.keySet()) {
            if (n.getNodeId() == nodeId) {
              inTab.add(n);
            }
          }
        }
      }
      // Only the active tab's div starts visible; the others are hidden until clicked.
      sb.append("<div id='entry_tab_").append(i).append("'").append(i == active ? "" : " style='display:none'").append(">");
      sb.append(rows(nodes, inTab, values, inherited, editable, invalid)).append("</div>\n");
    }
    sb.append("<script language='JavaScript'>\nfunction showEntryTab(n, count) {\n  for (var i = 0; i < count; i++) {\n")
      .append("    document.getElementById('entry_tab_' + i).style.display = (i == n ? '' : 'none');\n")
      .append("    var h = document.getElementById('entry_tab_head_' + i);\n    h.style.fontWeight = (i == n ? 'bold' : 'normal');\n    h.style.background = (i == n ? '#c1ccde' : '');\n  }\n")
      .append("  var f = document.getElementsByName('active_tab');\n  for (var j = 0; j < f.length; j++) f[j].value = n;\n}\n</script>\n");
    return sb.toString();
  }

  private static String rows(LinkedHashMap<Node, Boolean> nodes, Collection<Node> shown, Map<Integer, String> values, Map<Integer, String> inherited, boolean editable,
      Collection invalid) {
    // CategoryDataEntryScreen searches for this exact opening tag to insert the name field, so the
    // two must stay identical.
    StringBuilder sb = new StringBuilder("<table cellspacing=0 cellpadding=3 border=0 class=entryAttributes>\n");
    for (Node n : shown) {
      String v = values.get(n.getNodeId());
      // Membership in invalid is tested with the node's getId(), not its getNodeId().
      boolean bad = invalid != null && invalid.contains(n.getId());
      sb.append("<tr><td nowrap valign=top").append(bad ? " style='color:red'" : "").append(">").append(StringUtils.escapeForHTML(n.getName()));
      if (n.isRequired()) {
        sb.append(" <img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Required' width=16 height=16 align='absmiddle' border='0'>");
      }
      sb.append("</td><td>");
      // Every shown node comes from nodes' keys, so nodes.get(n) is never null when unboxed.
      if (editable && nodes.get(n)) {
        // Field width follows the maximum length capped at 60: 100 gives 60, 25 gives 25. With no
        // maximum, the width is 40 and no maxlength attribute is written.
        int size = n.getMaxLength() > 0 ? Math.min(n.getMaxLength(), 60) : 40;
        sb.append("<input type=text class=form name='").append(PREFIX).append(n.getNodeId()).append("' size=").append(size)
          .append(n.getMaxLength() > 0 ? " maxlength=" + n.getMaxLength() : "").append(" value=\"").append(StringUtils.escapeForHTML(v == null ? "" : v)).append("\">");
      } else {
        sb.append(StringUtils.escapeForHTML(v == null ? "" : v));
      }
      // The inherited value appears only when the entry has no value of its own for that
      // attribute.
      if (v == null && inherited != null && inherited.containsKey(n.getNodeId())) {
        sb.append(" <i class=inherited>Inherited: ").append(StringUtils.escapeForHTML(inherited.get(n.getNodeId()))).append("</i>");
      }
      sb.append("</td></tr>\n");
    }
    return sb.append("</table>\n").toString();
  }
}
