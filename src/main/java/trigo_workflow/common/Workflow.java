/*
 * Holds a workflow definition in memory, loads it from the twfl_ tables together with its steps,
 * principals, attribute groups and exit routes, checks it, and writes it back. Steps live in an
 * insertion-ordered map, and this class reads and fills WorkflowStep's package-private fields (id,
 * performers, approvers, attrGroups, next) directly. An id of -1 marks a workflow or step that is
 * not saved yet; save() assigns ids from seq_wfl_id and rewrites the child rows of every step in
 * the map. Routes name their target steps by map key, so validate() and save() both resolve them
 * through that same map.
 */
package trigo_workflow.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import austin.context.AustinContext;
import austin.context.DBContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import austin.security.interfaces.ISecurityAccessHandler;
import trigo_element.common.AttrGroup;
import trigo_element.common.Node;
import trigo_workflow.interfaces.IWorkflow;
import trigo_workflow.interfaces.IWorkflowStep;

/**
 * A workflow definition (twfl_wfd_workflow_def) with its steps. A new workflow has the default
 * steps Initial, Success, Failure and Fixit; Initial leads to Success and Fixit back to Initial
 * until other routes are set. save() checks the definition first (see validate).
 */
public class Workflow implements IWorkflow {
  private final AustinContext ctx;
  private int id = -1;
  private String name;
  private String desc = "";
  private final ContainerTypeEnum containerType;
  private int objectGroupId;
  /**
   * Keyed by step name, or by the name plus "#" and the map size when addStep meets a name already
   * present. The order here becomes wfs_position on save.
   */
  private final Map<String, WorkflowStep> steps = new LinkedHashMap<>();

  /** A new workflow of the context's company, in its default object group. */
  public Workflow(AustinContext ctx, String name, ContainerTypeEnum containerType) {
    // The security context must be an ISecurityAccessHandler. The object group chosen here stays
    // fixed, because save() only updates the description of a stored workflow.
    this(ctx, name, containerType, ((ISecurityAccessHandler) ctx.getSecurityContext()).getDefaultObjectGroupId());
    for (Object s : getDefaultSteps()) {
      WorkflowStep st = (WorkflowStep) s;
      steps.put(st.getName(), st);
    }
    // setNextSteps throws IllegalArgumentException for an exit value the step's type lacks, so
    // these two routes rely on INITIAL offering SUCCESS and FIXIT offering DONE.
    steps.get("Initial").setNextSteps("SUCCESS", "Success");
    steps.get("Fixit").setNextSteps("DONE", "Initial");
  }

  private Workflow(AustinContext ctx, String name, ContainerTypeEnum containerType, int objectGroupId) {
    this.ctx = ctx;
    // A null name becomes empty, which validate() then reports.
    this.name = name == null ? "" : name.trim();
    this.containerType = containerType;
    this.objectGroupId = objectGroupId;
  }

  /** New steps of the kinds every workflow has: Initial, Success, Failure, Fixit. */
  public static List getDefaultSteps() {
    // Each call builds new, unsaved steps (id -1) whose routes are empty, so callers may change
    // them without affecting other workflows.
    return new ArrayList<>(Arrays.asList(new WorkflowStep("Initial", WorkflowStepTypeEnum.INITIAL_ENUM),
        new WorkflowStep("Success", WorkflowStepTypeEnum.SUCCESS_ENUM), new WorkflowStep("Failure", WorkflowStepTypeEnum.FAILURE_ENUM),
        new WorkflowStep("Fixit", WorkflowStepTypeEnum.FIXIT_ENUM)));
  }

  /** The company's workflow, or null. */
  public static Workflow load(AustinContext ctx, int id) {
    // Reads the definition row, scoped to the context's company, then the steps in wfs_position
    // order, then their principals, attribute groups and exits. byId maps each step id, as text,
    // to its step so that the later rows, which carry wfs_id, find their step.
    DBContext db = ctx.getDBContext();
    String[][] r = db.executeQuery("SELECT wfd_name, wfd_desc, wfd_container_type, wfd_object_group_id FROM twfl_wfd_workflow_def WHERE wfd_id = ? AND wfd_company_id = ?",
        id, ctx.getCompanyId());
    if (r.length == 0) {
      return null;
    }
    // Column order follows the SELECT: name, description, container type, object group.
    Workflow w = new Workflow(ctx, r[0][0], ContainerTypeEnum.getEnumFromDbName(r[0][2]), Integer.parseInt(r[0][3]));
    w.id = id;
    w.desc = r[0][1] == null ? "" : r[0][1];
    Map<String, WorkflowStep> byId = new LinkedHashMap<>();
    for (String[] s : db.executeQuery("SELECT wfs_id, wfs_name, wfs_desc, wfs_type FROM twfl_wfs_workflow_step WHERE wfs_wfd_id = ? ORDER BY wfs_position", id)) {
      WorkflowStep st = new WorkflowStep(s[1], WorkflowStepTypeEnum.getEnumFromDbName(s[3]));
      st.id = Integer.parseInt(s[0]);
      st.setDesc(s[2]);
      w.steps.put(st.getName(), st);
      byId.put(s[0], st);
    }
    String in = "IN (SELECT wfs_id FROM twfl_wfs_workflow_step WHERE wfs_wfd_id = ?)";
    for (String[] p : db.executeQuery("SELECT wsp_wfs_id, wsp_kind, wsp_principal FROM twfl_wsp_step_principal WHERE wsp_wfs_id " + in, id)) {
      // Kind "P" goes to performers; any other kind is treated as an approver.
      WorkflowStep st = byId.get(p[0]);
      ("P".equals(p[1]) ? st.performers : st.approvers).add(p[2]);
    }
    for (String[] g : db.executeQuery("SELECT wsa_wfs_id, wsa_atg_id FROM twfl_wsa_step_attr_group WHERE wsa_wfs_id " + in + " ORDER BY wsa_position", id)) {
      byId.get(g[0]).attrGroups.add(Integer.valueOf(g[1]));
    }
    // Exit rows are ordered by the target step's position, so each route lists its targets in step
    // order.
    for (String[] x : db.executeQuery("SELECT wsx_wfs_id, wsx_exit_value, n.wfs_name FROM twfl_wsx_step_exit JOIN twfl_wfs_workflow_step n ON n.wfs_id = wsx_next_wfs_id"
        + " WHERE wsx_wfs_id " + in + " ORDER BY n.wfs_position", id)) {
      List<String> l = byId.get(x[0]).next.get(x[1]);
      // An exit value that the step's type does not offer has no list in next, so its rows are
      // dropped here and are not written back by save().
      if (l != null) {
        l.add(x[2]);
      }
    }
    return w;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /** Names a workflow not saved yet (a saved workflow keeps its name). */
  public void setName(String name) {
    // The id check is what tells a saved workflow apart; for a saved one the call is silently
    // ignored.
    if (id < 0) {
      this.name = name == null ? "" : name.trim();
    }
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc == null ? "" : desc;
  }

  public ContainerTypeEnum getContainerType() {
    return containerType;
  }

  public int getObjectGroupId() {
    return objectGroupId;
  }

  public Map getSteps() {
    // Returns a copy of the map, so adding or removing entries leaves the workflow alone. The step
    // objects are the same ones, though, so edits made to them do apply.
    return new LinkedHashMap<>(steps);
  }

  public IWorkflowStep getStep(String stepName) {
    return steps.get(stepName);
  }

  public IWorkflowStep getStepById(int stepId) {
    // Scans the steps in map order. Every unsaved step has id -1, so a lookup of -1 finds the
    // first of them.
    for (WorkflowStep s : steps.values()) {
      if (s.getId() == stepId) {
        return s;
      }
    }
    return null;
  }

  public IWorkflowStep addStep(String stepName, WorkflowStepTypeEnum type) {
    // Only these two types may be added; the default step types come from the constructor.
    if (type != WorkflowStepTypeEnum.MODIFY_ENUM && type != WorkflowStepTypeEnum.APPROVAL_ENUM) {
      throw new IllegalArgumentException("Only modify and approval steps can be added");
    }
    WorkflowStep s = new WorkflowStep(stepName, type);
    // A clashing name gets a key suffix. With the four defaults plus Review, adding Review again
    // stores it under Review#5. Both steps keep the name Review, so validate() reports two steps
    // of that name until one is removed.
    steps.put(s.getName() + (steps.containsKey(s.getName()) ? "#" + steps.size() : ""), s);
    return s;
  }

  /** Removes an added (modify or approval) step by its key in getSteps(); save() deletes it. */
  public void removeStep(String key) {
    WorkflowStep s = steps.get(key);
    // Steps of the default types are never removed, and an unknown key is ignored.
    if (s != null && (s.getStepType() == WorkflowStepTypeEnum.MODIFY_ENUM || s.getStepType() == WorkflowStepTypeEnum.APPROVAL_ENUM)) {
      steps.remove(key);
    }
  }

  public ArrayList getUnionOfAllNodes() {
    // seen holds the node ids already met, so each node is loaded at most once even when groups or
    // steps share it. Ids for which Node.load returns null are dropped.
    Set<Integer> seen = new HashSet<>();
    ArrayList<Node> nodes = new ArrayList<>();
    for (WorkflowStep s : steps.values()) {
      for (Integer g : s.attrGroups) {
        for (Integer n : AttrGroup.getNodeIds(ctx, g)) {
          Node node = seen.add(n) ? Node.load(ctx, n) : null;
          if (node != null) {
            nodes.add(node);
          }
        }
      }
    }
    return nodes;
  }

  public boolean hasCollaborationAreaEntries() {
    // An unsaved workflow (id -1) skips the query and counts as having none.
    return id >= 0 && count("SELECT COUNT(*) FROM twfl_cae_col_area_entry JOIN twfl_coa_collaboration_area ON coa_id = cae_coa_id WHERE coa_wfd_id = ?") > 0;
  }

  public boolean hasCollaborationAreas() {
    return id >= 0 && count("SELECT COUNT(*) FROM twfl_coa_collaboration_area WHERE coa_wfd_id = ?") > 0;
  }

  private int count(String sql) {
    // Runs a single-count query bound to this workflow's id and parses the first cell.
    return Integer.parseInt(ctx.getDBContext().executeQuery(sql, id)[0][0]);
  }

  /** What keeps the workflow from being saved; empty when it may be. */
  public List<String> validate() {
    // Collects every problem rather than stopping at the first. The duplicate-name query runs only
    // for an unsaved workflow, because a saved one keeps its name.
    List<String> errors = new ArrayList<>();
    if (name.isEmpty()) {
      errors.add("The workflow must have a name.");
    } else if (id < 0 && Integer.parseInt(ctx.getDBContext().executeQuery("SELECT COUNT(*) FROM twfl_wfd_workflow_def WHERE wfd_company_id = ? AND wfd_name = ?",
        ctx.getCompanyId(), name)[0][0]) > 0) {
      errors.add("A workflow named " + name + " exists already.");
    }
    Set<String> names = new HashSet<>();
    for (WorkflowStep s : steps.values()) {
      if (s.getName().isEmpty()) {
        errors.add("Every workflow step must have a name.");
        // The routes of a nameless step are not checked.
        continue;
      } else if (!names.add(s.getName())) {
        errors.add("Two steps are named " + s.getName() + ".");
      }
      for (Map.Entry<String, List<String>> e : s.next.entrySet()) {
        if (e.getValue().isEmpty()) {
          errors.add("Exit value " + e.getKey() + " of step " + s.getName() + " leads to no next step.");
        }
        for (String n : e.getValue()) {
          // A target must be a key of this workflow, must not be the step itself, and must not be
          // an Initial step unless the route leaves from Fixit. For example, Fixit DONE -> Initial
          // passes, while a Modify step routed to Initial is refused.
          if (!steps.containsKey(n) || n.equals(s.getName()) || steps.get(n).getStepType() == WorkflowStepTypeEnum.INITIAL_ENUM && s.getStepType() != WorkflowStepTypeEnum.FIXIT_ENUM) {
            errors.add("Exit value " + e.getKey() + " of step " + s.getName() + " cannot lead to step " + n + ".");
          }
        }
      }
    }
    return errors;
  }

  public void save() throws AustinException {
    // Nothing is written when validate() finds a problem; all its messages are joined by spaces
    // into the exception.
    List<String> errors = validate();
    if (!errors.isEmpty()) {
      throw new AustinException(String.join(" ", errors));
    }
    DBContext db = ctx.getDBContext();
    if (id < 0) {
      // The workflow and its steps draw their ids from the same sequence.
      id = db.nextVal("seq_wfl_id");
      db.executeUpdate("INSERT INTO twfl_wfd_workflow_def (wfd_id, wfd_company_id, wfd_name, wfd_desc, wfd_container_type, wfd_object_group_id) VALUES (?, ?, ?, ?, ?, ?)",
          id, ctx.getCompanyId(), name, desc, containerType.db, objectGroupId);
    } else {
      // For a stored workflow only the description changes; the name, container type and object
      // group stay as first inserted.
      db.executeUpdate("UPDATE twfl_wfd_workflow_def SET wfd_desc = ? WHERE wfd_id = ?", desc, id);
    }
    // kept holds boxed step ids, so contains compares Integer values. New steps still carry -1 at
    // this point and match no stored row.
    List<Object> kept = new ArrayList<>();
    for (WorkflowStep s : steps.values()) {
      kept.add(s.id);
    }
    for (String[] r : db.executeQuery("SELECT wfs_id FROM twfl_wfs_workflow_step WHERE wfs_wfd_id = ?", id)) {
      // Rows of steps no longer in the map, for example those removed with removeStep, are
      // deleted.
      if (!kept.contains(Integer.parseInt(r[0]))) {
        db.executeUpdate("DELETE FROM twfl_wfs_workflow_step WHERE wfs_id = ?", Integer.parseInt(r[0]));
      }
    }
    // pos follows map order, giving wfs_position 0, 1, 2 and so on, which load() reads back in
    // that order.
    int pos = 0;
    for (WorkflowStep s : steps.values()) {
      if (s.id < 0) {
        s.id = db.nextVal("seq_wfl_id");
        db.executeUpdate("INSERT INTO twfl_wfs_workflow_step (wfs_id, wfs_wfd_id, wfs_name, wfs_desc, wfs_type, wfs_position) VALUES (?, ?, ?, ?, ?, ?)",
            s.id, id, s.getName(), s.getDesc(), s.getStepType().db, pos++);
      } else {
        // A stored step's name and type are not rewritten; only its description and position are.
        db.executeUpdate("UPDATE twfl_wfs_workflow_step SET wfs_desc = ?, wfs_position = ? WHERE wfs_id = ?", s.getDesc(), pos++, s.id);
      }
      // Each step's child rows are cleared here and inserted again below.
      db.executeUpdate("DELETE FROM twfl_wsp_step_principal WHERE wsp_wfs_id = ?", s.id);
      db.executeUpdate("DELETE FROM twfl_wsa_step_attr_group WHERE wsa_wfs_id = ?", s.id);
      db.executeUpdate("DELETE FROM twfl_wsx_step_exit WHERE wsx_wfs_id = ?", s.id);
    }
    // Routes are written in a second pass because a route row needs the id of its target step, and
    // a new step only has that id after the first loop.
    for (WorkflowStep s : steps.values()) {
      for (String p : s.performers) {
        db.executeUpdate("INSERT INTO twfl_wsp_step_principal VALUES (?, 'P', ?)", s.id, p);
      }
      for (String p : s.approvers) {
        db.executeUpdate("INSERT INTO twfl_wsp_step_principal VALUES (?, 'A', ?)", s.id, p);
      }
      for (int i = 0; i < s.attrGroups.size(); i++) {
        // i stores the attribute group's position in the list.
        db.executeUpdate("INSERT INTO twfl_wsa_step_attr_group VALUES (?, ?, ?)", s.id, s.attrGroups.get(i), i);
      }
      for (Map.Entry<String, List<String>> e : s.next.entrySet()) {
        for (String n : e.getValue()) {
          // steps.get(n) looks the target up by map key, the same lookup that validate() checked.
          db.executeUpdate("INSERT INTO twfl_wsx_step_exit VALUES (?, ?, ?)", s.id, e.getKey(), steps.get(n).id);
        }
      }
    }
  }
}
