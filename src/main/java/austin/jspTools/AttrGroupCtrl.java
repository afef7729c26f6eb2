package austin.jspTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.util.StringUtils;

/**
 * Two lists for choosing attribute groups of a view or tab: available groups on the left, the
 * chosen ones (in order) on the right, with buttons to move, reorder and (for views) mark a group
 * editable "(E)" or view only "(V)". The page's script reads the chosen list's options.
 */
public class AttrGroupCtrl {
  protected AttrGroupCtrl() {
  }

  /** group id -> "E"/"V" from the comma lists the view form posts (ids, permissions), in order. */
  public static HashMap buildAttrGroupHolderHashMap(String ids, String permissions) {
    LinkedHashMap<Integer, String> m = new LinkedHashMap<>();
    String[] i = ids == null || ids.trim().isEmpty() ? new String[0] : ids.split(",");
    String[] p = permissions == null ? new String[0] : permissions.split(",");
    for (int k = 0; k < i.length; k++) {
      if (i[k].trim().matches("\\d+")) {
        m.put(Integer.valueOf(i[k].trim()), k < p.length && "V".equals(p[k].trim()) ? "V" : "E");
      }
    }
    return m;
  }

  /** The chosen entries ("id|E" or "id|V") of a view's group map. */
  public static List buildSelecteAttrGroupsSet(AustinContext ctx, Object groups) {
    List<String> l = new ArrayList<>();
    for (Object o : ((Map) groups).entrySet()) {
      Map.Entry e = (Map.Entry) o;
      l.add(e.getKey() + "|" + e.getValue());
    }
    return l;
  }

  /** The lists of a view: available (id -> name map), chosen ("id|perm"), with permissions when asked. */
  public static String getEntrySelectionCtrl(AustinContext ctx, Object available, List selected, String form, String availName, String selName, boolean b,
      boolean withPermissions, String additional) {
    Map<Object, Object> names = (Map) available;
    List<String[]> chosen = new ArrayList<>();
    HashSet<String> chosenIds = new HashSet<>();
    for (Object o : selected) {
      String[] p = String.valueOf(o).split("\\|");
      Object name = names.get(Integer.valueOf(p[0]));
      if (name != null) {
        chosen.add(new String[] {p[0], name + (withPermissions ? (p.length > 1 && "V".equals(p[1]) ? " (V)" : " (E)") : "")});
        chosenIds.add(p[0]);
      }
    }
    List<String[]> left = new ArrayList<>();
    for (Map.Entry<Object, Object> e : names.entrySet()) {
      if (!chosenIds.contains(String.valueOf(e.getKey()))) {
        left.add(new String[] {String.valueOf(e.getKey()), String.valueOf(e.getValue())});
      }
    }
    return lists(form, availName, selName, left, chosen, withPermissions, additional);
  }

  /** The lists of a tab: available and chosen group names. */
  public static String getEntrySelectionCtrl(AustinContext ctx, HashSet available, List selected, String form, String availName, String selName, boolean b, boolean b2) {
    List<String[]> chosen = new ArrayList<>();
    for (Object o : selected == null ? new ArrayList<>() : selected) {
      chosen.add(new String[] {String.valueOf(o), String.valueOf(o)});
    }
    List<String[]> left = new ArrayList<>();
    for (Object o : new java.util.TreeSet<Object>((Collection) available)) {
      if (selected == null || !selected.contains(o)) {
        left.add(new String[] {String.valueOf(o), String.valueOf(o)});
      }
    }
    return lists(form, availName, selName, left, chosen, false, "");
  }

  public static String getEntrySelectionCtrlForWflStep(austin.context.AustinContext a0, Object a1, java.util.List a2, String a3, String a4, String a5, boolean a6, boolean a7, String a8) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/

  private static String options(List<String[]> l) {
    StringBuilder sb = new StringBuilder();
    for (String[] o : l) {
      sb.append("<option value=\"").append(StringUtils.escapeForHTML(o[0])).append("\">").append(StringUtils.escapeForHTML(o[1])).append("</option>");
    }
    return sb.toString();
  }

  private static String lists(String form, String availName, String selName, List<String[]> left, List<String[]> chosen, boolean perms, String additional) {
    String a = "document." + form + "." + availName;
    String s = "document." + form + "." + selName;
    StringBuilder sb = new StringBuilder();
    sb.append("<script language='JavaScript'>\nif (typeof agcMove == 'undefined') {\n")
      .append("agcMove = function(from, to) { for (var i = 0; i < from.options.length; i++) { var o = from.options[i]; if (o.selected) {")
      .append(" var t = o.text; if (to.getAttribute('perms') == 'Y' && t.indexOf(' (') < 0) t += ' (E)'; if (to.getAttribute('perms') != 'Y') t = t.replace(/ \\((E|V)\\)$/, '');")
      .append(" to.options[to.options.length] = new Option(t, o.value); from.options[i] = null; i--; } } };\n")
      .append("agcUp = function(l, d) { for (var i = (d < 0 ? 0 : l.options.length - 1); i >= 0 && i < l.options.length; i -= d) { var o = l.options[i]; var j = i + d;")
      .append(" if (o.selected && j >= 0 && j < l.options.length && !l.options[j].selected) { var p = l.options[j]; var ot = o.text, ov = o.value;")
      .append(" o.text = p.text; o.value = p.value; p.text = ot; p.value = ov; o.selected = false; p.selected = true; } } };\n")
      .append("agcPerm = function(l, p) { for (var i = 0; i < l.options.length; i++) { var o = l.options[i]; if (o.selected) o.text = o.text.replace(/ \\((E|V)\\)$/, '') + ' (' + p + ')'; } };\n}\n</script>\n");
    sb.append("<table border=0 cellspacing=2 cellpadding=2><tr><td valign=top><b>Available</b><br><select class=form multiple size=8 name=").append(availName).append(">")
      .append(options(left)).append("</select></td><td valign=middle>");
    sb.append("<input type=button class=form value='&gt;&gt;' onclick='agcMove(").append(a).append(", ").append(s).append(")'><br>");
    sb.append("<input type=button class=form value='&lt;&lt;' onclick='agcMove(").append(s).append(", ").append(a).append(")'></td>");
    sb.append("<td valign=top><b>Selected</b><br><select class=form multiple size=8 name=").append(selName).append(perms ? " perms=Y" : "").append(">")
      .append(options(chosen)).append("</select></td><td valign=middle>");
    sb.append("<input type=button class=form value='Up' onclick='agcUp(").append(s).append(", -1)'><br>");
    sb.append("<input type=button class=form value='Down' onclick='agcUp(").append(s).append(", 1)'><br>");
    if (perms) {
      sb.append("<input type=button class=form value='Editable' onclick=\"agcPerm(").append(s).append(", 'E')\"><br>");
      sb.append("<input type=button class=form value='View only' onclick=\"agcPerm(").append(s).append(", 'V')\"><br>");
    }
    sb.append(additional == null ? "" : additional).append("</td></tr></table>\n");
    return sb.toString();
  }
}
