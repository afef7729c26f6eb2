package austin.enum_.gen;

/**
 * Kinds of workflow steps (twfl_wfs_workflow_step.wfs_type) and the exit values an item may leave
 * a step of that kind with. Every workflow has one INITIAL, SUCCESS, FAILURE and FIXIT step
 * (Workflow.getDefaultSteps); the steps users add are MODIFY or APPROVAL steps.
 */
public class WorkflowStepTypeEnum extends austin.enum_.Enum {
  /** Where items enter; it passes them on at once by its exit value SUCCESS. */
  public static final WorkflowStepTypeEnum INITIAL_ENUM = new WorkflowStepTypeEnum(0, "INITIAL", "Initial", "SUCCESS");
  public static final WorkflowStepTypeEnum MODIFY_ENUM = new WorkflowStepTypeEnum(1, "MODIFY", "Modify", "DONE");
  /**
   * APPROVAL is the only kind with two exit values; every other non-end kind has exactly one.
   */
  public static final WorkflowStepTypeEnum APPROVAL_ENUM = new WorkflowStepTypeEnum(2, "APPROVAL", "Approval", "APPROVED", "REJECTED");
  /** Where items that could not be saved wait to be fixed. */
  public static final WorkflowStepTypeEnum FIXIT_ENUM = new WorkflowStepTypeEnum(3, "FIXIT", "Fixit", "DONE");
  /** End steps: an item arriving there leaves the collaboration area. */
  public static final WorkflowStepTypeEnum SUCCESS_ENUM = new WorkflowStepTypeEnum(4, "SUCCESS", "Success");
  public static final WorkflowStepTypeEnum FAILURE_ENUM = new WorkflowStepTypeEnum(5, "FAILURE", "Failure");

  /**
   * This is empty for SUCCESS and FAILURE, which are given no exit values. isEnd relies on that.
   */
  private final String[] exitValues;

  protected WorkflowStepTypeEnum(int num, String db, String str, String... exitValues) {
    super(num, db, str);
    this.exitValues = exitValues;
  }

  /** The exit values of a step of this kind (none for the end steps). */
  public String[] getExitValues() {
    // It returns a copy, so callers cannot change the array a shared constant holds.
    return exitValues.clone();
  }

  public boolean isEnd() {
    // A kind is an end step exactly when it has no exit values. Giving SUCCESS or FAILURE one
    // would make isEnd false for it.
    return exitValues.length == 0;
  }

  public static WorkflowStepTypeEnum getEnumFromDbName(String db) {
    return (WorkflowStepTypeEnum) getEnumByDb(WorkflowStepTypeEnum.class, db);
  }
}
