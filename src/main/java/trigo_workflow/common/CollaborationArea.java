package trigo_workflow.common;

import java.util.ArrayList;
import java.util.List;

import austin.context.AustinContext;
import austin.context.DBContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.security.interfaces.IUserData;
import trigo_content.common.Catalog;
import trigo_workflow.interfaces.IWorkflowStep;

/**
 * A collaboration area (twfl_coa_collaboration_area): a workflow run on items of a catalog. An
 * item put into the area enters the Initial step and goes on by its routes; an item leaving a step
 * with an exit value goes on to each next step of that exit value, and leaves the area when it
 * reaches the Success or Failure step. Only a performer of a step may move its items
 * (twfl_cae_col_area_entry holds where each item waits).
 */
public class CollaborationArea {
  /** The edit options of item_workflow_step.jsp: which items of a step to list. */
  public static final String ALL = "VIEW_ALL_RECORDS_IN_STEP", MINE = "VIEW_ALL_MY_RECORDS", FREE = "VIEW_ALL_RECORDS_NOT_YET_RESERVED",
      OTHERS = "VIEW_ALL_RECORDS_RESERVED_BY_OTHERS";

  private final AustinContext ctx;
  private int id = -1;
  private final String name;
  private final Workflow workflow;
  private final int catalogId;

  /** A new area of the context's company over the catalog, run by the (saved) workflow. */
  public CollaborationArea(AustinContext ctx, String name, Workflow workflow, int catalogId) {
    this.ctx = ctx;
    // A null or blank name becomes "", which save rejects.
    this.name = name == null ? "" : name.trim();
    this.workflow = workflow;
    this.catalogId = catalogId;
  }

  /** The company's area, or null. */
  public static CollaborationArea load(AustinContext ctx, int id) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT coa_name, coa_wfd_id, coa_container_id FROM twfl_coa_collaboration_area WHERE coa_id = ? AND coa_company_id = ?",
        id, ctx.getCompanyId());
    // null both when the area is not the company's and when its workflow cannot be loaded.
    Workflow w = r.length == 0 ? null : Workflow.load(ctx, Integer.parseInt(r[0][1]));
    if (w == null) {
      return null;
    }
    CollaborationArea a = new CollaborationArea(ctx, r[0][0], w, Integer.parseInt(r[0][2]));
    // id stays -1 for an area not yet saved.
    a.id = id;
    return a;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Workflow getWorkflow() {
    return workflow;
  }

  public Catalog getCatalog() {
    return Catalog.load(ctx, catalogId, -1);
  }

  public void save() throws AustinException {
    if (name.isEmpty()) {
      throw new AustinException("The collaboration area must have a name.");
    }
    // The workflow must be saved (id not negative) and of catalog container type, and the catalog
    // must load.
    if (workflow.getId() < 0 || workflow.getContainerType() != ContainerTypeEnum.CATALOG_ENUM || getCatalog() == null) {
      throw new AustinException("A collaboration area needs a saved catalog workflow and a catalog.");
    }
    DBContext db = ctx.getDBContext();
    if (Integer.parseInt(db.executeQuery("SELECT COUNT(*) FROM twfl_coa_collaboration_area WHERE coa_company_id = ? AND coa_name = ?", ctx.getCompanyId(), name)[0][0]) > 0) {
      throw new AustinException("A collaboration area named " + name + " exists already.");
    }
    // The id is set only after every check has passed.
    id = db.nextVal("seq_wfl_id");
    db.executeUpdate("INSERT INTO twfl_coa_collaboration_area (coa_id, coa_company_id, coa_name, coa_wfd_id, coa_container_id, coa_object_group_id) VALUES (?, ?, ?, ?, ?, ?)",
        id, ctx.getCompanyId(), name, workflow.getId(), catalogId, workflow.getObjectGroupId());
  }

  /** Puts an item of the catalog into the area; returns the steps it arrives at. */
  public List<String> checkOut(int itemId) throws AustinException {
    if (getCatalog().getItemById(itemId) == null) {
      throw new AustinException("The item is not in catalog " + getCatalog().getName() + ".");
    }
    // An item waiting in any step of the area cannot be put in again.
    if (!getSteps(itemId).isEmpty()) {
      throw new AustinException("The item is in the collaboration area already.");
    }
    // The item never waits in the Initial step; arrive passes it on along the step's SUCCESS
    // routes.
    return arrive(itemId, (WorkflowStep) firstOfType(WorkflowStepTypeEnum.INITIAL_ENUM));
  }

  private IWorkflowStep firstOfType(WorkflowStepTypeEnum t) {
    for (Object s : workflow.getSteps().values()) {
      if (((IWorkflowStep) s).getStepType() == t) {
        return (IWorkflowStep) s;
      }
    }
    return null;
  }

  /** The names of the steps the item waits in. */
  public List<String> getSteps(int itemId) {
    List<String> l = new ArrayList<>();
    for (String[] r : ctx.getDBContext().executeQuery("SELECT cae_wfs_id FROM twfl_cae_col_area_entry WHERE cae_coa_id = ? AND cae_item_id = ?", id, itemId)) {
      l.add(workflow.getStepById(Integer.parseInt(r[0])).getName());
    }
    return l;
  }

  /** The items waiting in the step that the edit option asks for (ALL when unknown), by arrival. */
  public List<Integer> getItemIds(IWorkflowStep step, String editOption) {
    int me = ((IUserData) ctx.getSecurityContext()).getUserId();
    // With OTHERS, "<> me" is never true for a NULL cae_reserved_by, so unreserved items are left
    // out. Any other option, null included, adds no condition.
    String cond = MINE.equals(editOption) ? " AND cae_reserved_by = " + me : FREE.equals(editOption) ? " AND cae_reserved_by IS NULL"
        : OTHERS.equals(editOption) ? " AND cae_reserved_by <> " + me : "";
    List<Integer> l = new ArrayList<>();
    for (String[] r : ctx.getDBContext().executeQuery("SELECT cae_item_id FROM twfl_cae_col_area_entry WHERE cae_coa_id = ? AND cae_wfs_id = ?" + cond
        + " ORDER BY cae_arrived, cae_item_id", id, step.getId())) {
      l.add(Integer.valueOf(r[0]));
    }
    return l;
  }

  /** The username of the user holding the item at the step, or null. */
  public String getReservedBy(int itemId, IWorkflowStep step) {
    // The join drops an entry with no reserving user, which gives null.
    String[][] r = ctx.getDBContext().executeQuery("SELECT scu_username FROM twfl_cae_col_area_entry JOIN tsec_scu_user ON scu_user_id = cae_reserved_by"
        + " WHERE cae_coa_id = ? AND cae_item_id = ? AND cae_wfs_id = ?", id, itemId, step.getId());
    return r.length == 0 ? null : r[0][0];
  }

  /** Whether the context's user may act on the item at the step: a performer, and not held by another user. */
  public void checkMayAct(int itemId, IWorkflowStep step) throws AustinException {
    if (!step.mayAct(ctx)) {
      throw new AustinException("You are not a performer of step " + step.getName() + ".");
    }
    String[][] r = ctx.getDBContext().executeQuery("SELECT cae_reserved_by FROM twfl_cae_col_area_entry WHERE cae_coa_id = ? AND cae_item_id = ? AND cae_wfs_id = ?",
        id, itemId, step.getId());
    if (r.length == 0) {
      throw new AustinException("The item is not in step " + step.getName() + ".");
    }
    // An item reserved by the user themself passes.
    if (r[0][0] != null && Integer.parseInt(r[0][0]) != ((IUserData) ctx.getSecurityContext()).getUserId()) {
      throw new AustinException("The item is reserved by " + getReservedBy(itemId, step) + ".");
    }
  }

  /** Reserves the item at the step for the context's user. */
  public void reserve(int itemId, IWorkflowStep step) throws AustinException {
    checkMayAct(itemId, step);
    ctx.getDBContext().executeUpdate("UPDATE twfl_cae_col_area_entry SET cae_reserved_by = ? WHERE cae_coa_id = ? AND cae_item_id = ? AND cae_wfs_id = ?",
        ((IUserData) ctx.getSecurityContext()).getUserId(), id, itemId, step.getId());
  }

  /** Moves the item out of the step by the exit value; returns the steps it arrives at. */
  public List<String> move(int itemId, IWorkflowStep step, String exitValue) throws AustinException {
    checkMayAct(itemId, step);
    List next = step.getNextSteps(exitValue);
    // With no route the method fails before the delete, so the item stays where it was.
    if (next.isEmpty()) {
      throw new AustinException("Step " + step.getName() + " has no route for exit value " + exitValue + ".");
    }
    // The item leaves this step and enters every next step, so it can wait in several steps at
    // once.
    ctx.getDBContext().executeUpdate("DELETE FROM twfl_cae_col_area_entry WHERE cae_coa_id = ? AND cae_item_id = ? AND cae_wfs_id = ?", id, itemId, step.getId());
    List<String> reached = new ArrayList<>();
    for (Object n : next) {
      reached.addAll(arrive(itemId, (WorkflowStep) workflow.getStep((String) n)));
    }
    return reached;
  }

  /** The item enters the step: passes the Initial step on, ends at an end step, else waits. */
  private List<String> arrive(int itemId, WorkflowStep s) {
    List<String> reached = new ArrayList<>();
    // Routes out of the Initial step are followed on exit value SUCCESS only.
    if (s.getStepType() == WorkflowStepTypeEnum.INITIAL_ENUM) {
      for (Object n : s.getNextSteps("SUCCESS")) {
        reached.addAll(arrive(itemId, (WorkflowStep) workflow.getStep((String) n)));
      }
      return reached;
    }
    // At an end step no entry is written, so the item leaves the area. When two routes reach the
    // same step, the item is entered there only once.
    if (!s.getStepType().isEnd() && Integer.parseInt(ctx.getDBContext().executeQuery(
        "SELECT COUNT(*) FROM twfl_cae_col_area_entry WHERE cae_coa_id = ? AND cae_item_id = ? AND cae_wfs_id = ?", id, itemId, s.getId())[0][0]) == 0) {
      ctx.getDBContext().executeUpdate("INSERT INTO twfl_cae_col_area_entry (cae_coa_id, cae_item_id, cae_wfs_id, cae_arrived) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
          id, itemId, s.getId());
    }
    // The step's name is reported even when nothing was written, for end steps and steps the item
    // already waits in.
    reached.add(s.getName());
    return reached;
  }
}
