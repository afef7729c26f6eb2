package austin.jspTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import austin.context.AustinContext;
import austin.util.StringUtils;
import trigo_content.common.Category;
import trigo_content.common.CategoryTree;
import trigo_content.interfaces.ICategoryTree;

/**
 * A category tree drawn as a drill-down in the page (script): the root with the children of every
 * expanded category. The page defines CatNode(flattened_attribs) (with cnList) and its toString;
 * this writes the nodes ("name=value|..." with the values escaped: id, name, hasChildren,
 * isLatest, isLocalized, hasLocalizedName and, for a tree map, dst_ids), cnroot, and
 * displayDrillDownNode(node, indent, isLast, isRoot), which returns the table rows of a node and
 * its drawn children; a category with children shows [+] / [-], calling the page's
 * submit_refocus_form(id) to open or close it.
 */
public class CategoryTreeView {
  protected CategoryTreeView() {
  }

  /** The drill-down of a tree; expandedIds: the categories whose children are shown. */
  public static String displayDrillDown(AustinContext ctx, ICategoryTree tree, String[] expandedIds) {
    return displayDrillDown(ctx, tree, expandedIds, null, null);
  }

  /**
   * The drill-down of a tree mapped onto another: extraAttribs maps a category id (text) to a list
   * whose first element is its destination category ids ("|3|7"), written as the node's dst_ids.
   */
  public static String displayDrillDown(AustinContext ctx, ICategoryTree tree, String[] expandedIds, HashMap extraAttribs, ICategoryTree dstTree) {
    CategoryTree t = (CategoryTree) tree;
    Set<String> expanded = new HashSet<>(expandedIds == null ? new ArrayList<String>() : Arrays.asList(expandedIds));
    StringBuilder sb = new StringBuilder();
    sb.append("function displayDrillDownNode(node, indent, isLast, isRoot)\n{\n")
      .append("    var pic = node.hasChildren ? \"<a href='' onclick='submit_refocus_form(\\\"\" + node.id + \"\\\"); return false;'>\"")
      .append(" + (node.children.length != 0 ? \"[-]\" : \"[+]\") + \"</a>\" : IMG_ITEM;\n")
      .append("    var html = \"<tr><td nowrap>\" + indent + pic + node.toString() + \"</td></tr>\";\n")
      .append("    for (var i = 0; i < node.children.length; i++)\n")
      .append("        html += displayDrillDownNode(node.children[i], indent + \"&nbsp;&nbsp;&nbsp;&nbsp;\", i == node.children.length - 1, false);\n")
      .append("    return html;\n}\n");
    Category root = t.getRootCategory();
    if (root == null) {
      return sb.append("var cnroot = new CatNode(\"id=-1|name=|hasChildren=false\");\n").toString();
    }
    sb.append("var cnroot = ").append(node(t, root, extraAttribs)).append(";\n");
    addChildren(sb, t, root, "cnroot", expanded, extraAttribs);
    return sb.toString();
  }

  private static void addChildren(StringBuilder sb, CategoryTree t, Category parent, String parentVar, Set<String> expanded, HashMap extraAttribs) {
    if (!expanded.contains(String.valueOf(parent.getId()))) {
      return;
    }
    for (Category c : t.getChildren(parent.getId())) {
      String var = "cn_" + c.getId();
      sb.append("var ").append(var).append(" = ").append(node(t, c, extraAttribs)).append(";\n");
      sb.append(parentVar).append(".addChild(").append(var).append(");\n");
      addChildren(sb, t, c, var, expanded, extraAttribs);
    }
  }

  private static String node(CategoryTree t, Category c, HashMap extraAttribs) {
    StringBuilder a = new StringBuilder();
    a.append("id=").append(c.getId())
     .append("|name=").append(esc(StringUtils.escapeForHTML(c.getName())))
     .append("|hasChildren=").append(!t.getChildren(c.getId()).isEmpty())
     .append("|isLatest=true|isLocalized=false|hasLocalizedName=false");
    Object dst = extraAttribs == null ? null : extraAttribs.get(String.valueOf(c.getId()));
    if (dst instanceof List && !((List) dst).isEmpty()) {
      a.append("|dst_ids=").append(esc(String.valueOf(((List) dst).get(0))));
    }
    return "new CatNode(\"" + StringUtils.escapeForJS(a.toString()) + "\")";
  }

  /** A value as unflattenAttribs reads it back (unescape): '%', '|', '=' and markup characters escaped. */
  private static String esc(String s) {
    StringBuilder b = new StringBuilder();
    for (char ch : (s == null ? "" : s).toCharArray()) {
      if (ch == '%' || ch == '|' || ch == '=' || ch == '<' || ch == '>' || ch == '&' || ch == '"' || ch == '\'' || ch == '\\') {
        b.append('%').append(String.format("%02X", (int) ch));
      } else {
        b.append(ch);
      }
    }
    return b.toString();
  }
}
