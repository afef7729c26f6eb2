package trigo_workflow.interfaces;

/** A workflow definition: its steps and, per step, the routes its exit values take. */
public interface IWorkflow {
   /**
    * -1 until the workflow is saved.
    */
   int getId();
   String getName();
   String getDesc();
   void setDesc(String desc);
   /** The kind of container its collaboration areas hold (ContainerTypeEnum). */
   austin.enum_.gen.ContainerTypeEnum getContainerType();
   int getObjectGroupId();
   /** Step name -> IWorkflowStep, in order (the default steps first). */
   java.util.Map getSteps();
   /** The step of that name, or null. */
   IWorkflowStep getStep(String name);
   /**
    * The step with that id, or null. Steps not saved yet all have id -1.
    */
   IWorkflowStep getStepById(int id);
   /** Adds a step (MODIFY or APPROVAL) with no performers and no routes. */
   IWorkflowStep addStep(String name, austin.enum_.gen.WorkflowStepTypeEnum type);
   /** The attributes (INode) of every step's attribute groups, each once. */
   java.util.ArrayList getUnionOfAllNodes();
   /** Whether items wait in a step of one of its collaboration areas. */
   boolean hasCollaborationAreaEntries();
   /**
    * False for a workflow that is not saved yet.
    */
   boolean hasCollaborationAreas();
   /** Stores the workflow; refused (with the reason) when a step has no name or a route is incomplete. */
   void save() throws austin.error.AustinException;
}
