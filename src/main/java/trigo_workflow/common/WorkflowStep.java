/*
 * Holds one step's principals, attribute groups and exit routes, parsing them from, and formatting
 * them into, the separator-joined strings the selection pages use. The constructor gives each exit
 * value of the step type an empty route list. Workflow sets id and fills the package-private
 * collections on load, and writes them back on save.
 */
package trigo_workflow.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import austin.context.AustinContext;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.security.interfaces.IUserData;
import trigo_workflow.interfaces.IWorkflowStep;

/** A step of a Workflow (twfl_wfs_workflow_step and its principals, attribute groups and routes). */
public class WorkflowStep implements IWorkflowStep {
  /**
   * Stays -1 until Workflow.load or Workflow.save sets it.
   */
  int id = -1;
  private final String name;
  private String desc = "";
  private final WorkflowStepTypeEnum type;
  final Set<String> performers = new LinkedHashSet<>();
  final Set<String> approvers = new LinkedHashSet<>();
  final List<Integer> attrGroups = new ArrayList<>();
  /** exit value -> next step names. */
  final Map<String, List<String>> next = new LinkedHashMap<>();

  WorkflowStep(String name, WorkflowStepTypeEnum type) {
    this.name = name == null ? "" : name.trim();
    this.type = type;
    // Only the type's exit values get keys; setNextSteps rejects any others and Workflow.load
    // drops their rows.
    for (String v : type.getExitValues()) {
      next.put(v, new ArrayList<>());
    }
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc == null ? "" : desc;
  }

  public WorkflowStepTypeEnum getStepType() {
    return type;
  }

  public String getPerformerIds() {
    return String.join("*", performers);
  }

  public void setPerformerIds(String ids) {
    principals(performers, ids, "\\*");
  }

  public String getApproverIds() {
    return String.join(",", approvers);
  }

  public void setApproverIds(String ids) {
    principals(approvers, ids, ",");
  }

  /** Keeps the "user_<id>" / "role_<id>" tokens of the list. */
  private static void principals(Set<String> into, String ids, String sepRegex) {
    // The set is replaced, not added to. A token such as user_2 or role_3 is kept and anything
    // else is dropped, so "user_2*role_3*x" keeps two entries.
    into.clear();
    for (String t : split(ids, sepRegex)) {
      if (t.matches("(user|role)_\\d+")) {
        into.add(t);
      }
    }
  }

  public String getAttrGroupIds() {
    StringBuilder sb = new StringBuilder();
    for (Integer g : attrGroups) {
      sb.append(sb.length() == 0 ? "" : ",").append(g);
    }
    return sb.toString();
  }

  public void setAttrGroupIds(String ids) {
    attrGroups.clear();
    // Comma and '#' both separate ids, and non-numeric or repeated ids are dropped: "4#7,4,a"
    // gives [4, 7].
    for (String t : split(ids, "[,#]")) {
      if (t.matches("\\d+") && !attrGroups.contains(Integer.valueOf(t))) {
        attrGroups.add(Integer.valueOf(t));
      }
    }
  }

  public String[] getExitValues() {
    return type.getExitValues();
  }

  public List getNextSteps(String exitValue) {
    List<String> l = next.get(exitValue);
    // Returns a copy, or an empty list for an exit value the step lacks.
    return l == null ? new ArrayList<String>() : new ArrayList<>(l);
  }

  public void setNextSteps(String exitValue, String names) {
    if (!next.containsKey(exitValue)) {
      throw new IllegalArgumentException("Step " + name + " has no exit value " + exitValue);
    }
    List<String> l = new ArrayList<>();
    // Names are not checked against the workflow here; Workflow.validate does that. A repeated
    // name is kept once.
    for (String t : split(names, "\\*")) {
      if (!l.contains(t)) {
        l.add(t);
      }
    }
    next.put(exitValue, l);
  }

  public boolean mayAct(AustinContext ctx) {
    // Only performers count, not approvers, and the security context must implement IUserData. A
    // direct user token answers before the role query runs.
    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
    if (performers.contains("user_" + userId)) {
      return true;
    }
    for (String[] r : ctx.getDBContext().executeQuery("SELECT urm_role_id FROM tsec_urm_user_role_map WHERE urm_user_id = ?", userId)) {
      if (performers.contains("role_" + r[0])) {
        return true;
      }
    }
    return false;
  }

  private static List<String> split(String s, String sepRegex) {
    List<String> l = new ArrayList<>();
    // A null string gives an empty list; pieces are trimmed and blank ones dropped.
    if (s != null) {
      for (String t : s.split(sepRegex)) {
        if (!t.trim().isEmpty()) {
          l.add(t.trim());
        }
      }
    }
    return l;
  }
}
