/*
 * Shows the form that creates and edits inheritance rules, and saves it. render works out the rule
 * from the store (edit_rule) or from the posted fields (fromRequest). For a rule that is already
 * stored, the catalog and attribute group always come from the stored copy. On save it writes the
 * rule in a transaction and shows a result or an error. It then redraws the form: an attribute
 * multi-select and SOURCES dropdowns built from one pair of value/label arrays. The hidden
 * doit=save makes every plain submit a save, while the catalog dropdown's script switches doit to
 * change.
 */
package trigo_content.view;

import java.util.ArrayList;
import java.util.List;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.menu.Tools;
import austin.selectBeans.BackLink;
import austin.util.StringUtils;
import trigo_content.common.Catalog;
import trigo_content.common.InheritanceRulesMgr;
import trigo_content.common.InheritanceRulesMgr.Rule;
import trigo_content.common.InheritanceRulesMgr.Source;
import trigo_element.common.Node;

/**
 * The inheritance rule page (create_inheritance_rule.jsp): doit new_rule (empty form), edit_rule
 * (rule inr_id), change (another catalog chosen) and save. Fields: inr_name, catalog_id (fixed
 * once the rule is saved), inr_node_ids (the inheriting attributes) and inr_source_1..N (in order,
 * "NODE|node id" or "CATALOG|catalog id", empty: none).
 */
public class InheritanceRuleForm {
  /**
   * The number of source dropdowns that fromRequest reads and render draws; a rule's sources
   * beyond this count are not shown and are not posted back.
   */
  public static final int SOURCES = 4;

  private final AustinContext ctx;
  private final int subMenu;

  public InheritanceRuleForm(AustinContext ctx, int subMenu) {
    this.ctx = ctx;
    this.subMenu = subMenu;
  }

  /** The rule the request describes (id, name, catalog, attributes and sources as entered). */
  private static Rule fromRequest(FuzaoRequest req, List<Catalog> catalogs) {
    Rule r = new Rule();
    // A missing or unparsable inr_id gives -1, which render treats as a rule not yet stored.
    r.id = StringUtils.checkInt(req.getParameter("inr_id"), -1);
    r.name = StringUtils.checkString(req.getParameter("inr_name"), "");
    // With no catalog_id the first catalog is used. With no catalogs at all the id is -1, which
    // later ends in the "Choose a catalog" error.
    r.catalogId = StringUtils.checkInt(req.getParameter("catalog_id"), catalogs.isEmpty() ? -1 : catalogs.get(0).getId());
    String[] nodes = req.getParameterValues("inr_node_ids");
    for (int i = 0; nodes != null && i < nodes.length; i++) {
      int n = StringUtils.checkInt(nodes[i], -1);
      // Entries that do not parse become -1 and are dropped along with any negative id.
      if (n >= 0) {
        r.nodeIds.add(n);
      }
    }
    for (int i = 1; i <= SOURCES; i++) {
      String s = StringUtils.checkString(req.getParameter("inr_source_" + i), "");
      int bar = s.indexOf('|');
      // bar > 0 needs a non-empty type before the bar, so the blank option adds nothing. Later
      // sources then move up: with slot 1 blank and slot 2 set, that source becomes source 1 and
      // is shown in slot 1 on redisplay. A target that does not parse is kept as -1.
      if (bar > 0) {
        r.sources.add(new Source(s.substring(0, bar), StringUtils.checkInt(s.substring(bar + 1), -1)));
      }
    }
    return r;
  }

  public String render(FuzaoRequest req, BackLink back) throws AustinException {
    StringBuilder sb = new StringBuilder();
    String doit = StringUtils.checkString(req.getParameter("doit"), "new_rule");
    List<Catalog> catalogs = Catalog.loadAll(ctx);
    Rule rule;
    // Every other doit rebuilds the rule from the request, so change and a failed save redisplay
    // what was entered.
    if ("edit_rule".equals(doit)) {
      rule = InheritanceRulesMgr.load(ctx, StringUtils.checkInt(req.getParameter("inr_id"), -1));
      if (rule == null) {
        return UtilBean.showError(ctx, "No such inheritance rule.");
      }
    } else {
      rule = fromRequest(req, catalogs);
    }
    // For a stored rule, catalog and attribute group always come from the store. A posted
    // catalog_id therefore cannot move a saved rule, and the group, which the form never posts, is
    // kept.
    if (rule.id >= 0 && !"edit_rule".equals(doit)) {
      Rule stored = InheritanceRulesMgr.load(ctx, rule.id);
      if (stored == null) {
        return UtilBean.showError(ctx, "No such inheritance rule.");
      }
      rule.catalogId = stored.catalogId;
      rule.attrGroupId = stored.attrGroupId;
    }
    if ("save".equals(doit)) {
      // Kept so that a failed save can put id and group back as they were if save changed them. A
      // new rule then still posts -1 and is offered again as new.
      int idBefore = rule.id;
      int groupBefore = rule.attrGroupId;
      try {
        ctx.getDBContext().useTransaction();
        InheritanceRulesMgr.save(ctx, rule);
        ctx.getDBContext().commit();
        sb.append(UtilBean.showResult(ctx, "Inheritance rule " + UtilBean.html(rule.name) + " saved."));
      } catch (AustinException e) {
        ctx.getDBContext().rollback();
        rule.id = idBefore;
        rule.attrGroupId = groupBefore;
        sb.append(UtilBean.showError(ctx, "The inheritance rule was not saved. " + UtilBean.html(e.getMessage())));
      }
    }
    // catalog stays null when the rule's catalog id matches none of the loaded catalogs.
    Catalog catalog = null;
    for (Catalog c : catalogs) {
      if (c.getId() == rule.catalogId) {
        catalog = c;
      }
    }
    if (catalog == null) {
      // Any save message already in sb is shown ahead of this error.
      return sb.append(UtilBean.showError(ctx, "Choose a catalog first: there is none.")).toString();
    }
    List<String> nodeValues = new ArrayList<>();
    List<String> nodeLabels = new ArrayList<>();
    StringBuilder nodeSelect = new StringBuilder("<select name=inr_node_ids multiple size=6>\n");
    for (Object o : catalog.getCatalogSpec().getNodes()) {
      Node n = (Node) o;
      nodeSelect.append("<option value=\"").append(n.getNodeId()).append('"').append(rule.nodeIds.contains(n.getNodeId()) ? " selected" : "")
          .append('>').append(UtilBean.html(n.getName())).append("</option>\n");
      nodeValues.add(InheritanceRulesMgr.NODE + "|" + n.getNodeId());
      nodeLabels.add("Attribute " + n.getName());
    }
    nodeSelect.append("</select>");
    // The blank "none" entry is put first only after the attribute loop, so the order is blank,
    // this catalog's attributes, then the other catalogs. For example, nodes 5 and 9 plus another
    // catalog 3 give four values: "", the NODE type with 5, the NODE type with 9, then the CATALOG
    // type with 3.
    nodeValues.add(0, "");
    nodeLabels.add(0, "");
    for (Catalog c : catalogs) {
      // The rule's own catalog is not offered as a source.
      if (c.getId() != catalog.getId()) {
        nodeValues.add(InheritanceRulesMgr.CATALOG + "|" + c.getId());
        nodeLabels.add("Catalog " + c.getName());
      }
    }
    String[] values = nodeValues.toArray(new String[0]);
    String[] labels = nodeLabels.toArray(new String[0]);

    TableBean table = new TableBean(req, ctx, subMenu, rule.id < 0 ? "New Inheritance Rule" : "Inheritance Rule", 2, null, null, "");
    table.addRow(new String[] {"Rule Name", "<input type=text size=40 name=inr_name value=\"" + UtilBean.html(rule.name) + "\">"});
    String[] catIds = new String[catalogs.size()];
    String[] catNames = new String[catalogs.size()];
    for (int i = 0; i < catIds.length; i++) {
      catIds[i] = String.valueOf(catalogs.get(i).getId());
      catNames[i] = catalogs.get(i).getName();
    }
    // A stored rule shows its catalog as text. A new rule gets a dropdown whose change resubmits
    // with doit=change, which redraws the attribute and source lists without saving.
    table.addRow(new String[] {"Catalog", rule.id >= 0 ? UtilBean.html(catalog.getName())
        : UtilBean.dropDown(ctx, "catalog_id", catIds, catNames, String.valueOf(catalog.getId()), "onchange='this.form.doit.value=\"change\"; this.form.submit();'")});
    table.addRow(new String[] {"Inheriting Attributes", nodeSelect.toString()});
    for (int i = 1; i <= SOURCES; i++) {
      // Slot i shows source i-1; slots past the rule's sources show the blank entry.
      Source s = i <= rule.sources.size() ? rule.sources.get(i - 1) : null;
      table.addRow(new String[] {"Inherits From (" + i + ")",
          UtilBean.dropDown(ctx, "inr_source_" + i, values, labels, s == null ? "" : s.type + "|" + s.targetId, "")});
    }
    sb.append("<form method=post name=inheritance_rule_form action=\"").append(UtilBean.html(Tools.getURL(ctx, subMenu))).append("\">\n");
    sb.append(table.displayTable());
    sb.append("<input type=hidden name=doit value=save>\n");
    // After a successful save this carries the id save gave the rule, so the next post updates
    // that rule instead of adding one.
    sb.append("<input type=hidden name=inr_id value=").append(rule.id).append(">\n");
    if (rule.id >= 0) {
      sb.append("<input type=hidden name=catalog_id value=").append(rule.catalogId).append(">\n");
    }
    sb.append(back.getIntoForm()).append("\n</form>\n");
    return sb.toString();
  }
}
