// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_workflow.interfaces;

public interface IWorkflowStep {
   String getName(); /*SKEL*/
   austin.enum_.gen.WorkflowStepTypeEnum getStepType(); /*SKEL*/
}
