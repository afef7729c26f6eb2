/*
 * Builds and processes the workflow setup page. render picks an action from doit: it loads a
 * workflow, creates a new one, or applies the posted fields to the copy held in the session, and
 * it stores the result back before emitting the HTML. Each step's principals, attribute groups and
 * next steps travel in hidden fields named after the step's position in getSteps. fromRequest,
 * form and script must therefore walk the steps in the same order, or a posted value lands on the
 * wrong step. The emitted script opens picker popups and receives their results through named
 * callbacks that rewrite those hidden fields.
 */
package trigo_workflow.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecScuUser;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.selectBeans.BackLink;
import austin.util.StringUtils;
import trigo_element.common.AttrGroup;
import trigo_workflow.common.Workflow;
import trigo_workflow.interfaces.IWorkflowStep;

/**
 * The workflow setup page (workflow_setup.jsp). The workflow being edited is kept in the session
 * under "workflow" (where add_next_steps_for_wfl_exit_values.jsp reads it): doit new_wfl (a new
 * catalog workflow), edit_wfl (workflow wfl_id); then add_step (new_step_name, new_step_type),
 * remove_step (step_key) and save, each after taking over the fields: wfl_name (new workflows
 * only), wfl_desc and per step i (in the order of getSteps) perf_i, appr_i, ag_i (steps where items
 * wait) and nx_i_EXIT, as the pickers return them.
 */
public class WorkflowSetupForm {
  private final AustinContext ctx;
  /**
   * Menu id used both for the form's action URL and for the two section headers drawn by
   * startParagraph.
   */
  private final int subMenu;

  public WorkflowSetupForm(AustinContext ctx, int subMenu) {
    this.ctx = ctx;
    this.subMenu = subMenu;
  }

  /**
   * Returns the status message followed by the form. The message is empty unless a save was tried.
   * The only early return is the error page for an unknown wfl_id, and it leaves the session as it
   * was.
   */
  public String render(FuzaoRequest req, BackLink back) throws AustinException {
    String doit = StringUtils.checkString(req.getParameter("doit"), "");
    // Null on the first visit of a session.
    Workflow wfl = (Workflow) ctx.getSessionContext().getFromSession("workflow");
    String result = "";
    if ("edit_wfl".equals(doit)) {
      // A missing or non-numeric wfl_id becomes -1 before the lookup.
      wfl = Workflow.load(ctx, StringUtils.checkInt(req.getParameter("wfl_id"), -1));
      if (wfl == null) {
        return UtilBean.showError(ctx, "No such workflow.");
      }
    } else if (wfl == null || "new_wfl".equals(doit)) {
      wfl = new Workflow(ctx, "", ContainerTypeEnum.CATALOG_ENUM);
    } else if ("add_step".equals(doit) || "remove_step".equals(doit) || "save".equals(doit)) {
      // The posted fields are applied before every action, not only before save, so edits made on
      // the page survive adding or removing a step.
      fromRequest(req, wfl);
      if ("add_step".equals(doit)) {
        // Any new_step_type other than APPROVAL, a missing one included, adds a MODIFY step.
        wfl.addStep(req.getParameter("new_step_name"),
            "APPROVAL".equals(req.getParameter("new_step_type")) ? WorkflowStepTypeEnum.APPROVAL_ENUM : WorkflowStepTypeEnum.MODIFY_ENUM);
      } else if ("remove_step".equals(doit)) {
        wfl.removeStep(StringUtils.checkString(req.getParameter("step_key"), ""));
      } else {
        // A failed save keeps the edited workflow in the session and shows the HTML-escaped
        // exception message above the form, so the fields can be corrected and posted again.
        try {
          wfl.save();
          result = UtilBean.showResult(ctx, "Workflow " + StringUtils.escapeForHTML(wfl.getName()) + " has been saved.");
        } catch (AustinException e) {
          result = UtilBean.showError(ctx, StringUtils.escapeForHTML(e.getMessage()));
        }
      }
    }
    // Stored back on every path that reaches here, so the next request works on this instance.
    ctx.getSessionContext().saveIntoSession("workflow", wfl);
    return result + form(wfl, back);
  }

  /** Takes over the name, description, principals, attribute groups and routes as posted. */
  private static void fromRequest(FuzaoRequest req, Workflow wfl) {
    // The form has a wfl_name input only while the workflow has no id. For a saved workflow,
    // setName gets whatever getParameter returns for an absent field.
    wfl.setName(req.getParameter("wfl_name"));
    wfl.setDesc(req.getParameter("wfl_desc"));
    // i must count steps in the same getSteps order that form used when it named perf_i and
    // nx_i_*.
    int i = 0;
    for (Object o : wfl.getSteps().values()) {
      IWorkflowStep s = (IWorkflowStep) o;
      // perf_i is posted only for steps that render the three principal pickers. Initial and end
      // steps post none, so their performers, approvers and attribute groups are left untouched.
      if (req.getParameter("perf_" + i) != null) {
        s.setPerformerIds(req.getParameter("perf_" + i));
        s.setApproverIds(req.getParameter("appr_" + i));
        s.setAttrGroupIds(req.getParameter("ag_" + i));
      }
      for (String x : s.getExitValues()) {
        // Only exit values that have a posted field are updated; any other exit value keeps its
        // routes.
        if (req.getParameter("nx_" + i + "_" + x) != null) {
          s.setNextSteps(x, req.getParameter("nx_" + i + "_" + x));
        }
      }
      i++;
    }
  }

  private String form(Workflow wfl, BackLink back) {
    // Looked up once per render and shared by the performer and approver labels of every step.
    Map<String, String> names = principalNames();
    String url = Tools.getURL(ctx, subMenu);
    StringBuilder sb = new StringBuilder();
    sb.append(script(wfl));
    // doit defaults to save, so a plain submit saves. The Add Step button and removeStep overwrite
    // doit, and removeStep also sets step_key, before the form is sent.
    sb.append("<form method=post name=wfl_setup_form action='").append(url).append("'>\n<input type=hidden name=doit value=save>\n")
        .append("<input type=hidden name=step_key value=''>\n");
    if (back != null) {
      sb.append(back.getIntoForm()).append("\n");
    }
    sb.append(ctx.getGUIContext().getLook().startParagraph(subMenu, "Workflow", -1)).append("\n<table>\n<tr><td>Name</td><td>");
    // Only a workflow without an id (negative) can be renamed. A saved one shows its name plus a
    // link that opens its node view in a popup.
    if (wfl.getId() < 0) {
      sb.append("<input type=text name=wfl_name size=40 value=\"").append(StringUtils.escapeForHTML(wfl.getName())).append("\">");
    } else {
      sb.append(StringUtils.escapeForHTML(wfl.getName())).append(" <a href='#' onclick=\"openTrigoPopupWin('").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISPLAY_WFL_NODES))
          .append("?wfl_id=").append(wfl.getId()).append("', 500, 500); return false;\">Nodes</a>");
    }
    sb.append("</td></tr>\n<tr><td>Description</td><td><input type=text name=wfl_desc size=60 value=\"").append(StringUtils.escapeForHTML(wfl.getDesc()))
        .append("\"></td></tr>\n</table>\n").append(ctx.getGUIContext().getLook().endParagraph()).append("\n");

    sb.append(ctx.getGUIContext().getLook().startParagraph(subMenu, "Steps", -1)).append("\n<table border=1 cellspacing=0 cellpadding=3>\n")
        .append("<tr><th>Step</th><th>Type</th><th>Performers</th><th>Approvers</th><th>Attribute Groups</th><th>Exit Value -&gt; Next Steps</th><th></th></tr>\n");
    // Once the workflow has collaboration area entries, only steps not yet saved (negative id) can
    // still be removed.
    boolean removable = !wfl.hasCollaborationAreaEntries();
    int i = 0;
    for (Map.Entry<?, ?> e : ((Map<?, ?>) wfl.getSteps()).entrySet()) {
      IWorkflowStep s = (IWorkflowStep) e.getValue();
      WorkflowStepTypeEnum t = s.getStepType();
      // Only MODIFY and APPROVAL steps can get a Remove link.
      boolean added = t == WorkflowStepTypeEnum.MODIFY_ENUM || t == WorkflowStepTypeEnum.APPROVAL_ENUM;
      sb.append("<tr><td>").append(s.getName().isEmpty() ? "<i>(no name)</i>" : StringUtils.escapeForHTML(s.getName())).append("</td><td>").append(t.toString())
          .append("</td>\n");
      // Initial and end steps get three empty cells instead of pickers, which is why fromRequest
      // finds no perf_i for them.
      if (t.isEnd() || t == WorkflowStepTypeEnum.INITIAL_ENUM) {
        sb.append("<td></td><td></td><td></td>\n<td>");
      } else {
        // Performer ids are '*'-separated (the regex escapes the star) and approver ids are
        // ','-separated. For example, "user_3*role_5" is shown as the two names from
        // principalNames, joined by ", ".
        sb.append("<td>").append(picker("perf_", i, s.getPerformerIds(), names(s.getPerformerIds(), "\\*", names), "pickPerformers"))
            .append("</td>\n<td>").append(picker("appr_", i, s.getApproverIds(), names(s.getApproverIds(), ",", names), "pickApprovers"))
            .append("</td>\n<td>").append(picker("ag_", i, s.getAttrGroupIds(), attrGroupNames(s.getAttrGroupIds()), "pickAttrGroups")).append("</td>\n<td>");
      }
      for (String x : s.getExitValues()) {
        // Next-step ids go into the field joined by '*' and are shown joined by ", ", so ["A","B"]
        // becomes the value "A*B" and the label "A, B".
        String ids = String.join("*", (List<String>) s.getNextSteps(x));
        // The field name is "nx_" + i + "_" + x; for step 2 and exit value x it is nx_2_x, which
        // matches what fromRequest reads back.
        sb.append(x).append(" -&gt; ").append(picker("nx_" + i + "_", x, ids, StringUtils.escapeForHTML(ids.replace("*", ", ")), "pickNextSteps")).append("<br>");
      }
      sb.append("</td><td>");
      // The link passes the step's map key, not its name, so removeStep in the workflow receives
      // that key as step_key.
      if (added && (removable || s.getId() < 0)) {
        sb.append("<a href='#' onclick=\"return removeStep('").append(StringUtils.escapeForJS((String) e.getKey())).append("');\">Remove</a>");
      }
      sb.append("</td></tr>\n");
      i++;
    }
    sb.append("</table>\n<p>New step: name <input type=text name=new_step_name size=30> type <select name=new_step_type>")
        .append("<option value=MODIFY>Modify</option><option value=APPROVAL>Approval</option></select> ")
        .append("<input type=submit class=form value='Add Step' onclick=\"this.form.doit.value='add_step'\">\n")
        .append(ctx.getGUIContext().getLook().endParagraph()).append("\n</form>\n");
    return sb.toString();
  }

  /** A hidden field (prefix + key) with the ids, the names shown, and the link opening the picker. */
  private static String picker(String prefix, Object key, String ids, String shown, String js) {
    // The same name also labels the span (field + "_names") that setPicked rewrites after a pick.
    String field = prefix + key;
    // The ids are escaped here, but shown is inserted as given; every caller passes text it has
    // already escaped.
    return "<input type=hidden name=" + field + " value=\"" + StringUtils.escapeForHTML(ids) + "\"><span id=" + field + "_names>" + shown
        + "</span> <a href='#' onclick=\"return " + js + "('" + StringUtils.escapeForJS(field) + "');\">Select</a>";
  }

  /** "user_N" / "role_N" -> "name [User]" / "name [Role]" of the company's users and roles. */
  private Map<String, String> principalNames() {
    // Users and roles share one map; the user_ and role_ prefixes keep equal numeric ids apart.
    Map<String, String> m = new HashMap<>();
    ISecurityAccessHandler sec = (ISecurityAccessHandler) ctx.getSecurityContext();
    GenSecScuUser[] users = sec.getUsersInCompany(ctx.getCompanyId());
    // A null array is treated as having no users; the roles below are handled the same way.
    for (int i = 0; users != null && i < users.length; i++) {
      m.put("user_" + users[i].getUserId(), users[i].getUsername() + " [User]");
    }
    GenSecRolRole[] roles = sec.getAllRolesForCompany(ctx.getCompanyId());
    for (int i = 0; roles != null && i < roles.length; i++) {
      m.put("role_" + roles[i].getRoleId(), roles[i].getRoleName() + " [Role]");
    }
    return m;
  }

  /**
   * Splits ids on the regex and skips empty pieces, such as those from an empty string or a
   * doubled separator. An id with no entry in names is shown as the id itself, escaped.
   */
  private static String names(String ids, String sepRegex, Map<String, String> names) {
    List<String> l = new ArrayList<>();
    for (String id : ids.split(sepRegex)) {
      if (!id.isEmpty()) {
        l.add(StringUtils.escapeForHTML(names.containsKey(id) ? names.get(id) : id));
      }
    }
    return String.join(", ", l);
  }

  private String attrGroupNames(String ids) {
    List<String> l = new ArrayList<>();
    for (String id : ids.split(",")) {
      if (!id.isEmpty()) {
        // Each comma-separated piece must parse as an integer; any other text makes
        // Integer.valueOf throw NumberFormatException.
        l.add(StringUtils.escapeForHTML(AttrGroup.getNameById(ctx, Integer.valueOf(id))));
      }
    }
    return String.join(", ", l);
  }

  /**
   * The opener functions the pickers call back (postPerfRes, postRes, postAttrGroupsRes,
   * postNextStepsRes_<suffix>, postWflNodesRes): each fills the field the picker was opened for.
   */
  private String script(Workflow wfl) {
    // curField is the single global that records which field the open picker belongs to. The
    // picker callbacks write their result into that field.
    StringBuilder sb = new StringBuilder("<script language=\"JavaScript\">\nvar curField = null;\nvar stepNames = [");
    int i = 0;
    for (Object o : wfl.getSteps().values()) {
      // stepNames is in getSteps order, so stepOf takes the index from a field name and returns
      // that step's name. For example, 'appr_2' yields stepNames[2].
      sb.append(i++ == 0 ? "" : ", ").append("'").append(StringUtils.escapeForJS(((IWorkflowStep) o).getName())).append("'");
    }
    // The attribute-group picker answers with '#'-separated ids and names. postAttrGroupsRes turns
    // the ids into the ',' form that attrGroupNames splits on.
    sb.append("];\n")
        .append("function stepOf(field) { return encodeURIComponent(stepNames[parseInt(field.split('_')[1])]); }\n")
        .append("function idsOf(field) { return encodeURIComponent(document.wfl_setup_form[field].value); }\n")
        .append("function openPicker(field, url) { curField = field; openTrigoPopupWin(url, 500, 600); return false; }\n")
        .append("function setPicked(field, ids, names) {\n    document.wfl_setup_form[field].value = ids;\n")
        .append("    document.getElementById(field + '_names').innerHTML = names.split('*').join(', ');\n}\n")
        .append("function pickPerformers(field) { return openPicker(field, '").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_PERFORMERS))
        .append("?step=' + stepOf(field) + '&ids=' + idsOf(field)); }\n")
        .append("function pickApprovers(field) { return openPicker(field, '/trigo_workflow/select_approvers.jsp?step=' + stepOf(field) + '&ids=' + idsOf(field)); }\n")
        .append("function pickAttrGroups(field) { return openPicker(field, '").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP))
        .append("?step_name=' + stepOf(field) + '&attr_group_ids=' + idsOf(field)); }\n")
        .append("function pickNextSteps(field) {\n    var p = field.split('_');\n")
        .append("    return openPicker(field, '").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES))
        .append("?step_name=' + stepOf(field) + '&exit_val=' + p[2] + '&suffix=' + p[1] + '_' + p[2] + '&ids=' + idsOf(field));\n}\n")
        .append("function postPerfRes(ids, names) { setPicked(curField, ids, names); }\n")
        .append("function postRes(step, ids, names) { setPicked(curField, ids, names); }\n")
        .append("function postAttrGroupsRes(ids, names) { setPicked(curField, ids.split('#').join(','), names.split('#').join(', ')); }\n");
    // One callback is emitted per step and exit value. pickNextSteps passes the suffix p[1]_p[2]
    // to the picker, so a result for suffix 1_x reaches postNextStepsRes_1_x, which fills nx_1_x.
    i = 0;
    for (Object o : wfl.getSteps().values()) {
      for (String x : ((IWorkflowStep) o).getExitValues()) {
        sb.append("function postNextStepsRes_").append(i).append("_").append(x).append("(ids, names) { setPicked('nx_").append(i).append("_").append(x)
            .append("', ids, names); }\n");
      }
      i++;
    }
    // postWflNodesRes is defined empty, so a result from the nodes popup changes nothing.
    // removeStep sets doit and step_key, submits the form, and returns false so the link does not
    // navigate.
    sb.append("function postWflNodesRes() { }\n")
        .append("function removeStep(key) {\n    var f = document.wfl_setup_form;\n    f.doit.value = 'remove_step';\n    f.step_key.value = key;\n    f.submit();\n    return false;\n}\n")
        .append("</script>\n");
    return sb.toString();
  }
}
