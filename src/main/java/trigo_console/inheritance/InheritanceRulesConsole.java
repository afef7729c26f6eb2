/*
 * Lists the company's inheritance rules as a table, one row per rule. When the request posts
 * doit=del, it first deletes the rules of each checked attribute group, so the table written
 * afterwards no longer shows them.
 */
package trigo_console.inheritance;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspWriter;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;
import austin.web.webactions.gen.EditInheritanceRuleWA;
import trigo_console.common.AbstractConsole;
import trigo_content.common.InheritanceRulesMgr;
import trigo_content.common.InheritanceRulesMgr.Rule;
import trigo_content.view.InheritanceView;

/**
 * The inheritance rules of the company (inheritance_rule_console): a check box per rule (its
 * attribute group id, del_grp_ids) for the delete action (doit=del), the rule (opens it), its
 * catalog, its attributes, where they inherit from, and a link showing their inheritance paths.
 */
public class InheritanceRulesConsole extends AbstractConsole {

  public InheritanceRulesConsole(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu) {
    super(ctx, request, out, subMenu);
  }

  public void display() throws Exception {
    // The delete comes before loadAll so the listing reflects it.
    if ("del".equals(request.getParameter("doit"))) {
      String[] ids = request.getParameterValues("del_grp_ids");
      // All deletions share one transaction, committed once after the loop. An exception from any
      // delete leaves the commit unreached and skips the success message.
      ctx.getDBContext().useTransaction();
      // ids is null when no box was checked; the loop then runs zero times. An id that is not a
      // number is passed as -1.
      for (int i = 0; ids != null && i < ids.length; i++) {
        InheritanceRulesMgr.deleteByAttrGroup(ctx, StringUtils.checkInt(ids[i], -1));
      }
      ctx.getDBContext().commit();
      out.println(UtilBean.showResult(ctx, "The selected Inheritance Rules were deleted."));
    }
    String[] headers = {"", "Rule", "Catalog", "Attributes", "Inherits From", ""};
    TableBean table = new TableBean(request, ctx, subMenu, "Inheritance Rules", headers.length, headers, null, "");
    table.setMsgIfEmpty("No inheritance rules defined");
    List<Rule> rules = InheritanceRulesMgr.loadAll(ctx);
    for (Rule r : rules) {
      List<String> names = new ArrayList<>();
      StringBuilder values = new StringBuilder();
      for (Integer n : r.nodeIds) {
        // Node names are HTML-escaped one by one before they are joined with commas.
        names.add(UtilBean.html(InheritanceRulesMgr.nodeName(ctx, n)));
        // Each node adds "<id>|0|RULE", with X between entries. For nodes 12 and 15 this gives
        // 12|0|RULEX15|0|RULE, which goes to the paths page along with the catalog id.
        values.append(values.length() > 0 ? "X" : "").append(n).append("|0|RULE");
      }
      // The whole URL is later escaped for JavaScript, because it is embedded in the onclick
      // string literal.
      String paths = Tools.getURL(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_PATHS) + "?catalog_id=" + r.catalogId + "&values=" + values;
      table.addRow(new String[] {
          "<input type=checkbox name=del_grp_ids value=" + r.attrGroupId + ">",
          new EditInheritanceRuleWA(r.id).getSubmit(UtilBean.html(r.name)),
          UtilBean.html(ctx.getCatalogMgr().getCatalogNameById(r.catalogId)),
          String.join(", ", names),
          InheritanceView.getHierarchicalViewForRuleVersion(ctx, r.id, ctx.getCatalogMgr().getCurrentVersion(), false, null, null),
          "<a href='#' onclick=\"openTrigoPopupWin('" + StringUtils.escapeForJS(paths) + "', 400, 600); return false;\">Paths</a>"});
    }
    // One row is added per loaded rule, so the rule count is the row count.
    totalRows = rules.size();
    out.println(table.displayTable());
  }
}
