package austin.view;

import java.util.ArrayList;
import java.util.List;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.util.ButtonList;
import austin.web.webobjects.Form;
import trigo_content.interfaces.ICatalog;
import trigo_element.common.Node;
import trigo_element.common.Spec;
import trigo_element.interfaces.ISpec;

/**
 * The editing area of a rule or expression (expression_editor.jsp): the text area ruleName (the rule
 * given, else the request's ruleName parameter) and the
 * attributes the rule may read, each a link inserting its path expression (ctgPathExpr for the
 * catalog's attributes, specPathExpr for the spec's, "#s" standing for the attribute's path) and,
 * when there is one, the expression of the attribute the rule sets (targetExpr). The rule is
 * checked and handed back by the page (doit validate_obm_expr).
 */
public class DynamicRuleTable {
  protected DynamicRuleTable() {
  }

  public static Object getHTML(AustinContext ctx, Form form, FuzaoRequest request, String ruleName, int rows, ICatalog ctg, String ctgPathExpr,
                               ISpec spec, String specPathExpr, Object ruleType, String rule, String attribName, String targetExpr, boolean view, ButtonList buttons) {
    StringBuffer sb = new StringBuffer();
    // the page copies the request's fields into its form except for expressions: doit once
    if (request.getParameter("doit") == null || ruleType == austin.enum_.gen.DynamicRuleTypeEnum.EXPRESSION_ENUM) {
      sb.append("<input type=hidden name=doit value=\"").append(view ? "view" : "edit").append("\">\n");
    }
    sb.append("<table cellspacing=4><tr valign=top><td>");
    if (targetExpr != null) {
      sb.append("<b>Sets:</b> ").append(insertLink(ruleName, targetExpr)).append("<br>\n");
    }
    if (rule == null || rule.isEmpty()) {
      rule = request.getParameter(ruleName); // the page passes none: the text posted back (e.g. by Done)
    }
    // The rule text is escaped so text like "</textarea>" inside it cannot close the area early.
    // In view mode the area is readonly.
    sb.append("<textarea class=form name=\"").append(ruleName).append("\" rows=").append(rows).append(" cols=70")
      .append(view ? " readonly" : "").append('>').append(esc(rule == null ? "" : rule)).append("</textarea></td>\n<td nowrap>");
    // paths and exprs are filled in step, so index i of one belongs to index i of the other. The
    // catalog's attributes come before the spec's.
    List<String> paths = new ArrayList<>();
    List<String> exprs = new ArrayList<>();
    if (ctg != null && ctg.getSpec() instanceof Spec) {
      for (Node n : ((Spec) ctg.getSpec()).getNodes()) {
        paths.add(n.getPath());
        // The path is escaped because the expression goes into a double-quoted title attribute.
        // The browser unescapes it when the link reads this.title back.
        exprs.add(ctgPathExpr.replace("#s", esc(n.getPath())));
      }
    }
    if (spec instanceof Spec) {
      for (Node n : ((Spec) spec).getNodes()) {
        paths.add(n.getPath());
        exprs.add(specPathExpr.replace("#s", esc(n.getPath())));
      }
    }
    if (!paths.isEmpty()) {
      sb.append("<b>Attributes</b><br>\n");
      for (int i = 0; i < paths.size(); i++) {
        // In view mode only the path names are shown, with no links. Each link passes its own
        // title to insert_<ruleName>, so the inserted text is the expression, not the path.
        sb.append(view ? esc(paths.get(i)) : "<a href='' title=\"" + exprs.get(i) + "\" onclick='insert_" + ruleName + "(this.title); return false'>" + esc(paths.get(i)) + "</a>").append("<br>\n");
      }
    }
    sb.append("</td></tr></table>\n");
    // ruleName serves both as the field name and as part of a script function name, so it must be
    // a valid script identifier. The function starts from the first form's field and ends with the
    // last form that has the field. The expression is appended at the end of the text, not at the
    // cursor.
    sb.append("<script language=\"JavaScript\">\nfunction insert_").append(ruleName).append("(s)\n{\n    var t = document.forms[0].")
      .append(ruleName).append(";\n    for (var i = 0; i < document.forms.length; i++)\n        if (document.forms[i].").append(ruleName)
      .append(") t = document.forms[i].").append(ruleName).append(";\n    t.value += s;\n    t.focus();\n}\n</script>\n");
    return sb.toString();
  }

  /** A link inserting expr (already escaped for an attribute, as the callers pass it). */
  private static String insertLink(String ruleName, String expr) {
    return "<a href='' title=\"" + expr + "\" onclick='insert_" + ruleName + "(this.title); return false'><code>" + expr + "</code></a>";
  }

  private static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
