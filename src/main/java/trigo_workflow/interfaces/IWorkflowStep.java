package trigo_workflow.interfaces;

/**
 * A step of a workflow: who may act at it (performers), who approves, the attribute groups edited
 * at it, and for each exit value the steps an item leaving with that value goes on to.
 */
public interface IWorkflowStep {
   /**
    * -1 until the workflow is saved.
    */
   int getId();
   String getName();
   String getDesc();
   void setDesc(String desc);
   austin.enum_.gen.WorkflowStepTypeEnum getStepType();
   /** The performers as select_performers.jsp returns them: "user_2*role_3". */
   String getPerformerIds();
   /**
    * Replaces the performers. Tokens other than user_<digits> or role_<digits> are dropped.
    */
   void setPerformerIds(String ids);
   /** The approvers as select_approvers.jsp returns them: "user_2,role_3". */
   String getApproverIds();
   void setApproverIds(String ids);
   /** Attribute group ids, comma-separated (select_attr_groups_for_wfl_step.jsp returns them '#'-separated; both are read). */
   String getAttrGroupIds();
   void setAttrGroupIds(String ids);
   /**
    * Fixed by the step type. Each exit value needs at least one next step before the workflow can
    * be saved.
    */
   String[] getExitValues();
   /** The names of the steps an item leaving with the exit value goes on to. */
   java.util.List getNextSteps(String exitValue);
   /** Sets them from the '*'-joined step names add_next_steps_for_wfl_exit_values.jsp returns. */
   void setNextSteps(String exitValue, String names);
   /** Whether the context's user is one of the performers, or has one of the performer roles. */
   boolean mayAct(austin.context.AustinContext ctx);
}
