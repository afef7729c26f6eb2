package trigo_content.view;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import trigo_content.common.InheritanceRulesMgr;
import trigo_content.common.InheritanceRulesMgr.Rule;
import trigo_content.common.InheritanceRulesMgr.Source;

/** HTML of inheritance rules. */
public class InheritanceView {

  private InheritanceView() {
  }

  /**
   * The sources of a rule as an ordered list, a catalog source holding the rules of that catalog
   * for attributes of the same names. The sources whose catalog id (allCats) or node id (allNodes,
   * ids as strings) is listed are marked as where the value comes from. withRuleName: the rule's
   * name and catalog head the list. version: the catalog version (rules are not versioned).
   */
  public static String getHierarchicalViewForRuleVersion(AustinContext ctx, int ruleId, int version, boolean withRuleName,
                                                         ArrayList allCats, ArrayList allNodes) throws AustinException {
    StringBuilder sb = new StringBuilder();
    view(ctx, InheritanceRulesMgr.load(ctx, ruleId), withRuleName, allCats, allNodes, new HashSet<>(), sb);
    return sb.toString();
  }

  private static void view(AustinContext ctx, Rule rule, boolean withRuleName, ArrayList allCats, ArrayList allNodes,
                           Set<Integer> seen, StringBuilder sb) throws AustinException {
    // A rule is shown at most once in the whole tree. This stops a cycle of catalog sources from
    // recursing without end.
    if (rule == null || !seen.add(rule.id)) {
      return;
    }
    if (withRuleName) {
      sb.append("<b>").append(UtilBean.html(rule.name)).append("</b> (")
          .append(UtilBean.html(ctx.getCatalogMgr().getCatalogNameById(rule.catalogId))).append(")");
    }
    sb.append("<ol>");
    for (Source s : rule.sources) {
      boolean here;
      sb.append("<li>");
      if (InheritanceRulesMgr.NODE.equals(s.type)) {
        here = contains(allNodes, s.targetId);
        sb.append("Attribute ").append(mark(InheritanceRulesMgr.nodeName(ctx, s.targetId), here));
      } else {
        here = contains(allCats, s.targetId);
        sb.append("Catalog ").append(mark(ctx.getCatalogMgr().getCatalogNameById(s.targetId), here));
        // Only rules of the source catalog that share an attribute name with this rule are nested
        // under it.
        for (Rule r : InheritanceRulesMgr.loadAll(ctx)) {
          if (r.catalogId == s.targetId && sharesAttributeName(ctx, rule, r)) {
            // Nested rules always show their name and catalog.
            view(ctx, r, true, allCats, allNodes, seen, sb);
          }
        }
      }
      sb.append("</li>");
    }
    sb.append("</ol>");
  }

  private static boolean contains(ArrayList ids, int id) {
    // The id lists may hold the ids as strings or as Integers, so both forms are checked.
    return ids != null && (ids.contains(String.valueOf(id)) || ids.contains(Integer.valueOf(id)));
  }

  private static String mark(String name, boolean here) {
    String n = UtilBean.html(name);
    // The bold name with a left arrow marks the source the value comes from.
    return here ? "<b>" + n + "</b> &lArr;" : n;
  }

  /** The other rule holds an attribute with the name of one of this rule's attributes. */
  private static boolean sharesAttributeName(AustinContext ctx, Rule rule, Rule other) {
    for (Integer n : rule.nodeIds) {
      if (other.nodeIds.contains(InheritanceRulesMgr.sameNamedNode(ctx, other.catalogId, n))) {
        return true;
      }
    }
    return false;
  }
}
