/*
 * Renders the collaboration area setup form and handles its requests in one pass: the action named
 * by doit runs first, and its outcome message is placed above the form. Whether the form offers
 * creation or shows an area depends only on whether an area ended up loaded or created. A failed
 * creation leaves it null, so the creation form shows again with the typed name refilled. The area
 * view always posts doit=add_item with ca_id, so the page reloads the same area after each item.
 */
package trigo_workflow.view;

import java.util.List;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenWflWfdWorkflowDef;
import austin.gendb.GenWflWfdWorkflowDefTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.selectBeans.BackLink;
import austin.util.StringUtils;
import trigo_content.common.Catalog;
import trigo_workflow.common.CollaborationArea;
import trigo_workflow.common.Workflow;
import trigo_workflow.interfaces.IWorkflowStep;

/**
 * The collaboration area setup page (collaboration_area_setup.jsp): a new area (ca_name,
 * catalog_id, wfl_id; doit save) or area ca_id (doit edit_col_area): its workflow's steps, each
 * with its waiting items on item_workflow_step.jsp, and an item of the catalog put into the area
 * by its primary key (doit add_item, item_key).
 */
public class CollaborationAreaForm {
  private final AustinContext ctx;
  private final int subMenu;

  public CollaborationAreaForm(AustinContext ctx, int subMenu) {
    this.ctx = ctx;
    this.subMenu = subMenu;
  }

  public String render(FuzaoRequest req, BackLink back) throws AustinException {
    // A missing doit renders the empty creation form.
    String doit = StringUtils.checkString(req.getParameter("doit"), "");
    String result = "";
    CollaborationArea area = null;
    if ("save".equals(doit)) {
      // A missing or unparsable wfl_id becomes -1, and when load finds no row the area is not
      // created.
      Workflow wfl = Workflow.load(ctx, StringUtils.checkInt(req.getParameter("wfl_id"), -1));
      if (wfl == null) {
        result = UtilBean.showError(ctx, "A collaboration area needs a saved catalog workflow and a catalog.");
      } else {
        area = new CollaborationArea(ctx, req.getParameter("ca_name"), wfl, StringUtils.checkInt(req.getParameter("catalog_id"), -1));
        try {
          area.save();
          result = UtilBean.showResult(ctx, "Collaboration area " + StringUtils.escapeForHTML(area.getName()) + " has been created.");
        } catch (AustinException e) {
          result = UtilBean.showError(ctx, StringUtils.escapeForHTML(e.getMessage()));
          // Clearing area sends the user back to the creation form.
          area = null;
        }
      }
    } else if ("edit_col_area".equals(doit) || "add_item".equals(doit)) {
      area = CollaborationArea.load(ctx, StringUtils.checkInt(req.getParameter("ca_id"), -1));
      if (area == null) {
        // Returns only the message, without a form.
        return UtilBean.showError(ctx, "No such collaboration area.");
      }
      if ("add_item".equals(doit)) {
        // The key is trimmed before the lookup, and only the first matching row is used.
        String key = StringUtils.checkString(req.getParameter("item_key"), "").trim();
        String[][] r = ctx.getDBContext().executeQuery("SELECT itm_id FROM tctg_itm_item WHERE itm_container_id = ? AND itm_primary_key = ? AND itm_next_version_id = 999999999",
            area.getCatalog().getId(), key);
        try {
          if (r.length == 0) {
            throw new AustinException("The item is not in catalog " + area.getCatalog().getName() + ".");
          }
          // checkOut returns the names of the steps the item entered, which the message lists.
          List<String> steps = area.checkOut(Integer.parseInt(r[0][0]));
          result = UtilBean.showResult(ctx, "Item " + StringUtils.escapeForHTML(key) + " entered: " + StringUtils.escapeForHTML(String.join(", ", steps)) + ".");
        } catch (AustinException e) {
          result = UtilBean.showError(ctx, e.getMessage());
        }
      }
    }
    StringBuilder sb = new StringBuilder(result);
    sb.append("<form method=post name=col_area_form action='").append(Tools.getURL(ctx, subMenu)).append("'>\n");
    if (back != null) {
      sb.append(back.getIntoForm()).append("\n");
    }
    sb.append(ctx.getGUIContext().getLook().startParagraph(subMenu, "Collaboration Area", -1)).append("\n<table>\n");
    if (area == null) {
      // The name field is refilled from the request so that a refused creation keeps what was
      // typed.
      sb.append("<input type=hidden name=doit value=save>\n<tr><td>Name</td><td><input type=text name=ca_name size=40 value=\"")
          .append(StringUtils.escapeForHTML(StringUtils.checkString(req.getParameter("ca_name"), ""))).append("\"></td></tr>\n<tr><td>Catalog</td><td><select name=catalog_id>");
      for (Catalog c : Catalog.loadAll(ctx)) {
        sb.append("<option value=").append(c.getId()).append(">").append(StringUtils.escapeForHTML(c.getName())).append("</option>");
      }
      sb.append("</select></td></tr>\n<tr><td>Workflow</td><td><select name=wfl_id>");
      GenWflWfdWorkflowDef[] wfls = GenWflWfdWorkflowDefTable.getByCompany(ctx, ctx.getCompanyId());
      // A null result from getByCompany leaves the list empty.
      for (int i = 0; wfls != null && i < wfls.length; i++) {
        sb.append("<option value=").append(wfls[i].getId()).append(">").append(StringUtils.escapeForHTML(wfls[i].getName())).append("</option>");
      }
      sb.append("</select></td></tr>\n</table>\n<input type=submit class=form value='Create'>\n");
    } else {
      sb.append("<input type=hidden name=doit value=add_item><input type=hidden name=ca_id value=").append(area.getId()).append(">\n<tr><td>Name</td><td>")
          .append(StringUtils.escapeForHTML(area.getName())).append("</td></tr>\n<tr><td>Catalog</td><td>").append(StringUtils.escapeForHTML(area.getCatalog().getName()))
          .append("</td></tr>\n<tr><td>Workflow</td><td>").append(StringUtils.escapeForHTML(area.getWorkflow().getName())).append("</td></tr>\n<tr><td>Steps</td><td>");
      for (Object o : area.getWorkflow().getSteps().values()) {
        IWorkflowStep s = (IWorkflowStep) o;
        // Lists steps that have exit values, other than Initial. Each links to the item step page
        // and shows its count of waiting items under the ALL filter.
        if (s.getExitValues().length > 0 && s.getStepType() != WorkflowStepTypeEnum.INITIAL_ENUM) {
          sb.append("<a href='").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)).append("?doit=edit_col_area_items&ca_id=").append(area.getId())
              .append("&wfl_step_id=").append(s.getId()).append("'>").append(StringUtils.escapeForHTML(s.getName())).append("</a> (")
              .append(area.getItemIds(s, CollaborationArea.ALL).size()).append(")<br>\n");
        }
      }
      // The Add button submits doit=add_item from the hidden field written above.
      sb.append("</td></tr>\n<tr><td>Put item (primary key)</td><td><input type=text name=item_key size=30> <input type=submit class=form value='Add'></td></tr>\n</table>\n");
    }
    sb.append(ctx.getGUIContext().getLook().endParagraph()).append("\n</form>\n");
    return sb.toString();
  }
}
