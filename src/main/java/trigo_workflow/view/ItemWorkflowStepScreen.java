/*
 * Serves a stand-alone widget that lists collaboration areas, or the items waiting at one step of
 * an area. plug() picks the step view only when both ca_id and wfl_step_id resolve. step() first
 * gathers the editable nodes, then carries out any save, reserve or move request, and only then
 * renders, so the table already shows the result. act() handles each checked item in its own
 * transaction, and the messages from all items are gathered into one error box and one result box.
 * Links and the form carry the widget's type and name so that a follow-up request reaches this
 * widget again.
 */
package trigo_workflow.view;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.menu.Tools;
import austin.util.StringUtils;
import trigo_content.common.Catalog;
import trigo_content.common.Item;
import trigo_element.common.AttrGroup;
import trigo_element.common.Node;
import trigo_rendering.interfaces.IStandAloneWidget;
import trigo_rendering.interfaces.Renderer;
import trigo_workflow.common.CollaborationArea;
import trigo_workflow.interfaces.IWorkflowStep;

/**
 * The items waiting in a step of a collaboration area (ca_id, wfl_step_id, edit_option): the
 * values of the step's attribute groups, editable by the step's performers, who may save them,
 * reserve items and move the checked items (item_id) on by an exit value (doit=save, reserve,
 * move with exit_value). Without an area and step: the company's areas and their steps.
 */
public class ItemWorkflowStepScreen implements IStandAloneWidget {
  private final AustinContext ctx;
  private final String name;
  private final int subMenu;
  private final Renderer renderer = new Renderer(false);

  public ItemWorkflowStepScreen(AustinContext ctx, String name, int subMenu) {
    this.ctx = ctx;
    this.name = name;
    this.subMenu = subMenu;
  }

  public Renderer getRenderer() {
    return renderer;
  }

  public void plug(HttpServletRequest req, JspWriter out) {
    try {
      CollaborationArea area = CollaborationArea.load(ctx, StringUtils.checkInt(req.getParameter("ca_id"), -1));
      // A missing area and a step id not found in its workflow both fall back to the overview.
      IWorkflowStep step = area == null ? null : area.getWorkflow().getStepById(StringUtils.checkInt(req.getParameter("wfl_step_id"), -1));
      out.print(step == null ? overview() : step(req, area, step));
    } catch (Exception e) {
      // Any failure, checked or not, reaches the caller wrapped in IllegalStateException.
      throw new IllegalStateException(e);
    }
  }

  private String link(int caId, int stepId, String option, String text) {
    // The link text is escaped here; the ids are numbers, and callers pass the option from the
    // CollaborationArea constants.
    return "<a href='" + Tools.getURL(ctx, subMenu) + "?doit=edit_col_area_items&ca_id=" + caId + "&wfl_step_id=" + stepId + "&edit_option=" + option + widget() + "'>"
        + StringUtils.escapeForHTML(text) + "</a>";
  }

  /** The widget's type and name as link parameters, so the page makes this widget again. */
  private String widget() {
    // The name is URL-encoded as UTF-8 because it goes into a query string.
    return "&type=content/ItemWorkflowStepScreen&name=" + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8);
  }

  /** The areas of the company with their waiting steps and item counts. */
  private String overview() {
    StringBuilder sb = new StringBuilder("<table class=paragraphTable cellpadding=3><tr><th>Collaboration Area</th><th>Step</th><th>Items</th></tr>\n");
    // Returns one row per area and per step of its workflow, limited to MODIFY, APPROVAL and FIXIT
    // steps, with a subquery counting the area's entries at that step. The company filter applies
    // to the area's company.
    String[][] rows = ctx.getDBContext().executeQuery("SELECT coa_id, coa_name, wfs_id, wfs_name, (SELECT COUNT(*) FROM twfl_cae_col_area_entry WHERE cae_coa_id = coa_id AND cae_wfs_id = wfs_id)"
        + " FROM twfl_coa_collaboration_area JOIN twfl_wfs_workflow_step ON wfs_wfd_id = coa_wfd_id WHERE coa_company_id = ? AND wfs_type IN ('MODIFY', 'APPROVAL', 'FIXIT')"
        + " ORDER BY coa_name, wfs_position", ctx.getCompanyId());
    for (String[] r : rows) {
      sb.append("<tr><td>").append(StringUtils.escapeForHTML(r[1])).append("</td><td>")
        .append(link(Integer.parseInt(r[0]), Integer.parseInt(r[2]), CollaborationArea.ALL, r[3])).append("</td><td>").append(r[4]).append("</td></tr>\n");
    }
    // With no rows, a single placeholder row spans the three columns.
    return sb.append(rows.length == 0 ? "<tr><td colspan=3>No collaboration areas available.</td></tr>" : "").append("</table>\n").toString();
  }

  private String step(HttpServletRequest req, CollaborationArea area, IWorkflowStep step) throws Exception {
    Catalog catalog = area.getCatalog();
    List<Node> nodes = new ArrayList<>();
    // getAttrGroupIds is comma-joined, and an empty string splits into one empty piece, which the
    // isEmpty check skips.
    for (String g : step.getAttrGroupIds().split(",")) {
      for (Integer n : g.isEmpty() ? new ArrayList<Integer>() : AttrGroup.getNodeIds(ctx, Integer.parseInt(g))) {
        Node node = Node.load(ctx, n);
        // Only nodes of the area catalog's spec are shown, and a node already listed is skipped.
        if (node != null && node.getSpecId() == catalog.getSpecId() && !nodes.contains(node)) {
          nodes.add(node);
        }
      }
    }
    String doit = StringUtils.checkString(req.getParameter("doit"), "");
    List<String> done = new ArrayList<>();
    List<String> errors = new ArrayList<>();
    // Any other doit, such as the form's default show, only renders.
    if (doit.equals("save") || doit.equals("reserve") || doit.equals("move")) {
      String[] ids = req.getParameterValues("item_id");
      if (ids == null) {
        errors.add("Check the items first.");
      }
      // Each id is handled on its own; an unparsable id is passed on as -1.
      for (String id : ids == null ? new String[0] : ids) {
        act(req, area, step, nodes, catalog, StringUtils.checkInt(id, -1), doit, done, errors);
      }
    }
    // edit_option picks which entries are listed; without it, all are listed.
    String option = StringUtils.checkString(req.getParameter("edit_option"), CollaborationArea.ALL);
    // Decides whether inputs and buttons are offered; act() checks again for each item through
    // checkMayAct.
    boolean mayAct = step.mayAct(ctx);
    StringBuilder sb = new StringBuilder();
    if (!errors.isEmpty()) {
      // Messages are escaped first and the newlines are then turned into <br>, so those breaks are
      // the only markup.
      sb.append(UtilBean.showError(ctx, StringUtils.escapeForHTML(String.join("\n", errors)).replace("\n", "<br>")));
    }
    if (!done.isEmpty()) {
      sb.append(UtilBean.showResult(ctx, StringUtils.escapeForHTML(String.join("\n", done)).replace("\n", "<br>")));
    }
    sb.append("<p><b>").append(StringUtils.escapeForHTML(area.getName() + " : " + step.getName())).append("</b> (").append(step.getStepType().str)
      .append(", catalog ").append(StringUtils.escapeForHTML(catalog.getName())).append(")<br>Performers: ").append(names(step.getPerformerIds()))
      .append(step.getApproverIds().isEmpty() ? "" : "; approvers: " + names(step.getApproverIds())).append("<br>");
    String[][] options = {{CollaborationArea.ALL, "All records"}, {CollaborationArea.MINE, "My records"}, {CollaborationArea.FREE, "Not yet reserved"},
        {CollaborationArea.OTHERS, "Reserved by others"}};
    for (String[] o : options) {
      // The current filter is shown in bold instead of as a link.
      sb.append(o[0].equals(option) ? "<b>" + o[1] + "</b>" : link(area.getId(), step.getId(), o[0], o[1])).append(" &nbsp; ");
    }
    // doit defaults to show and exit_value to empty; the buttons below overwrite both in
    // JavaScript before submitting.
    sb.append("</p>\n<form method=post name=item_wfl_step_form action='").append(Tools.getURL(ctx, subMenu)).append("'>\n<input type=hidden name=doit value=show>")
      .append("<input type=hidden name=exit_value><input type=hidden name=ca_id value=").append(area.getId()).append("><input type=hidden name=wfl_step_id value=")
      .append(step.getId()).append("><input type=hidden name=edit_option value=\"").append(StringUtils.escapeForHTML(option))
      .append("\"><input type=hidden name=type value=content/ItemWorkflowStepScreen><input type=hidden name=name value=\"").append(StringUtils.escapeForHTML(name)).append("\">\n");
    sb.append("<table class=paragraphTable cellpadding=3><tr><th></th><th>Item</th><th>Reserved by</th>");
    for (Node n : nodes) {
      sb.append("<th>").append(StringUtils.escapeForHTML(n.getName())).append("</th>");
    }
    sb.append("</tr>\n");
    List<Integer> items = area.getItemIds(step, option);
    for (Integer id : items) {
      // An id the catalog does not return is left out of the table.
      Item item = (Item) catalog.getItemById(id);
      if (item == null) {
        continue;
      }
      String by = area.getReservedBy(id, step);
      sb.append("<tr><td><input type=checkbox name=item_id value=").append(id).append(mayAct ? "" : " disabled").append("></td><td>")
        .append(StringUtils.escapeForHTML(item.getPrimaryKey())).append("</td><td>").append(by == null ? "" : StringUtils.escapeForHTML(by)).append("</td>");
      for (Node n : nodes) {
        String v = StringUtils.escapeForHTML(StringUtils.checkString((String) item.getAttributeValue(n.getNodeId()), ""));
        // Input names of the form v_<item id>_<node id> are what act() reads back; non-performers
        // see plain text instead.
        sb.append("<td>").append(mayAct ? "<input class=form name=v_" + id + "_" + n.getNodeId() + " value=\"" + v + "\">" : v).append("</td>");
      }
      sb.append("</tr>\n");
    }
    // The colspan covers the three fixed columns plus one per node, for example 5 with two nodes.
    sb.append(items.isEmpty() ? "<tr><td colspan=" + (nodes.size() + 3) + ">No items in this step.</td></tr>" : "").append("</table>\n");
    if (mayAct && !items.isEmpty()) {
      sb.append("<p>").append(button("Save", "save", "")).append(button("Reserve", "reserve", ""));
      // One move button is shown per exit value of the step.
      for (String v : step.getExitValues()) {
        sb.append(button(v, "move", v));
      }
      sb.append("</p>\n");
    } else if (!mayAct) {
      sb.append("<p>You are not a performer of this step.</p>\n");
    }
    return sb.append("</form>\n").toString();
  }

  private static String button(String label, String doit, String exitValue) {
    // The label is HTML-escaped and the exit value JS-escaped, because they land in an attribute
    // and in a script string respectively.
    return "<input type=submit class=form value=\"" + StringUtils.escapeForHTML(label) + "\" onclick=\"this.form.doit.value='" + doit
        + "'; this.form.exit_value.value='" + StringUtils.escapeForJS(exitValue) + "';\"> ";
  }

  /** Saves the item's values at the step, then reserves or moves it, in one transaction. */
  private void act(HttpServletRequest req, CollaborationArea area, IWorkflowStep step, List<Node> nodes, Catalog catalog, int id, String doit,
      List<String> done, List<String> errors) {
    // Saved values and the reserve or move are committed together or rolled back together. Any
    // exception becomes a message under the item's label rather than being thrown.
    Item item = (Item) catalog.getItemById(id);
    String label = item == null ? "Item " + id : "Item " + item.getPrimaryKey();
    ctx.getDBContext().useTransaction();
    try {
      area.checkMayAct(id, step);
      for (Node n : nodes) {
        String v = req.getParameter("v_" + id + "_" + n.getNodeId());
        // A node with no posted field keeps its value; a blank field clears it to null, and other
        // values are trimmed.
        if (v != null) {
          item.setAttributeValue(n.getNodeId(), v.trim().isEmpty() ? null : v.trim());
        }
      }
      // Any validation message aborts this item and rolls it back.
      List<String> invalid = item.validate(new ArrayList());
      if (!invalid.isEmpty()) {
        throw new AustinException(String.join(" ", invalid));
      }
      item.save();
      if (doit.equals("reserve")) {
        area.reserve(id, step);
        done.add(label + " is reserved for you.");
      } else if (doit.equals("move")) {
        String exit = StringUtils.checkString(req.getParameter("exit_value"), "");
        // move returns the names of the steps the item goes on to.
        done.add(label + " left step " + step.getName() + " (" + exit + ") for: " + String.join(", ", area.move(id, step, exit)) + ".");
      } else {
        done.add(label + " saved.");
      }
      ctx.getDBContext().commit();
    } catch (Exception e) {
      ctx.getDBContext().rollback();
      errors.add(label + ": " + e.getMessage());
    } finally {
      // Leaves transaction mode whether the item succeeded or not.
      ctx.getDBContext().useTransaction(false);
    }
  }

  /** "user_2*role_3" as user and role names. */
  private String names(String ids) {
    List<String> l = new ArrayList<>();
    // Both '*' and ',' separate tokens, so performer and approver strings both work. substring(5)
    // strips either five-letter prefix; for example, role_3 looks up role 3.
    for (String p : ids.split("[*,]")) {
      String[][] r = p.startsWith("user_") ? ctx.getDBContext().executeQuery("SELECT scu_username FROM tsec_scu_user WHERE scu_user_id = ?", Integer.valueOf(p.substring(5)))
          : p.startsWith("role_") ? ctx.getDBContext().executeQuery("SELECT rol_role_name || ' (role)' FROM tsec_rol_role WHERE rol_role_id = ?", Integer.valueOf(p.substring(5)))
          : new String[0][];
      // Tokens of other forms, and ids without a row, are left out; when none is found the text is
      // "none".
      if (r.length > 0) {
        l.add(StringUtils.escapeForHTML(r[0][0]));
      }
    }
    return l.isEmpty() ? "none" : String.join(", ", l);
  }
}
