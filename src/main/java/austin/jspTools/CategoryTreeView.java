package austin.jspTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import austin.context.AustinContext;
import trigo_content.common.Category;
import trigo_content.common.CategoryTree;
import trigo_content.interfaces.ICategory;
import trigo_content.interfaces.ICategoryTree;

/**
 * The drill-down view of a category tree, as JavaScript for the pages that draw it: the function
 * displayDrillDownNode, one CatNode (the page's own type) per category shown, cnroot. A category's
 * children are shown when its id is among the expanded ids; its +/- link calls the page's
 * submit_refocus_form(id). A CatNode's attributes are passed flattened ("name=value|...", values
 * escaped for the script's unescape).
 */
public class CategoryTreeView {
  protected CategoryTreeView() {
  }

  public static String displayDrillDown(AustinContext ctx, ICategoryTree tree, String[] expandedIds) {
    return displayDrillDown(ctx, tree, expandedIds, null, null);
  }

  /**
   * extraAttribs (may be null): source category id -> list whose first element is the '|' list of
   * the destination category ids it maps to (attribute dst_ids); dstTree is that destination.
   */
  public static String displayDrillDown(AustinContext ctx, ICategoryTree tree, String[] expandedIds, HashMap extraAttribs, ICategoryTree dstTree) {
    // A null expandedIds expands nothing, so only the root is listed.
    Set<String> expanded = new HashSet<>(Arrays.asList(expandedIds == null ? new String[0] : expandedIds));
    StringBuilder js = new StringBuilder();
    js.append("function displayDrillDownNode(node, indent, isLast, isRoot)\n{\n")
      .append("    var pic = !node.hasChildren ? \"&nbsp;&nbsp;&nbsp;\"\n")
      .append("        : \"<a href='' onclick='submit_refocus_form(\\\"\" + node.id + \"\\\"); return false;'>\" + (node.children.length != 0 ? \"[-]\" : \"[+]\") + \"</a>\";\n")
      .append("    var html = \"<tr><td nowrap>\" + indent + pic + node.toString() + \"</td></tr>\";\n")
      .append("    for (var i = 0; i < node.children.length; i++)\n")
      .append("        html += displayDrillDownNode(node.children[i], indent + \"&nbsp;&nbsp;&nbsp;&nbsp;\", i == node.children.length - 1, false);\n")
      .append("    return html;\n}\n");
    // Any ICategoryTree that is not a CategoryTree throws ClassCastException here.
    CategoryTree t = (CategoryTree) tree;
    Category root = t.getRootCategory();
    if (root == null) {
      // An empty tree still defines cnroot, with id -1 and an empty name, so the page's script has
      // a root to use.
      js.append("var cnroot = new CatNode(\"id=-1|name=\");\n");
      return js.toString();
    }
    List<Category> shown = new ArrayList<>();
    // addShown lists parents before children, so cn<parentId> exists before addChild refers to it.
    addShown(t, root, expanded, shown);
    for (Category c : shown) {
      StringBuilder flat = new StringBuilder();
      flat.append("id=").append(c.getId())
          .append("|name=").append(escape(html(c.getName())))
          .append("|hasChildren=").append(!t.getChildren(c.getId()).isEmpty())
          .append("|isLatest=true|isLocalized=false|hasLocalizedName=false");
      // extraAttribs is keyed by the id as a String.
      if (extraAttribs != null && extraAttribs.get(String.valueOf(c.getId())) instanceof List) {
        List l = (List) extraAttribs.get(String.valueOf(c.getId()));
        if (!l.isEmpty() && l.get(0) != null) {
          flat.append("|dst_ids=").append(escape(l.get(0).toString()));
        }
      }
      js.append("var cn").append(c.getId()).append(" = new CatNode(\"").append(flat).append("\");\n");
      // The root gets no addChild; cnroot names it instead.
      if (c != root) {
        js.append("cn").append(c.getParentId()).append(".addChild(cn").append(c.getId()).append(");\n");
      }
    }
    js.append("var cnroot = cn").append(root.getId()).append(";\n");
    return js.toString();
  }

  /**
   * Every category reached is listed, but only expanded ones have their children visited.
   */
  private static void addShown(CategoryTree t, ICategory c, Set<String> expanded, List<Category> shown) {
    shown.add((Category) c);
    if (expanded.contains(String.valueOf(c.getId()))) {
      for (Category k : t.getChildren(c.getId())) {
        addShown(t, k, expanded, shown);
      }
    }
  }

  private static String html(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /** As the script's escape(): %XX below 256, %uXXXX above, letters, digits and @*_+-./ kept. */
  private static String escape(String s) {
    StringBuilder b = new StringBuilder();
    for (char ch : s.toCharArray()) {
      if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || "@*_+-./".indexOf(ch) >= 0) {
        b.append(ch);
      } else if (ch < 256) {
        // For example, a space becomes %20, é (U+00E9) becomes %E9 and € (U+20AC) becomes %u20AC.
        b.append(String.format("%%%02X", (int) ch));
      } else {
        b.append(String.format("%%u%04X", (int) ch));
      }
    }
    return b.toString();
  }
}
