// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_workflow.interfaces;

public interface IWorkflow {
   java.util.Map getSteps(); /*SKEL*/
   java.util.ArrayList getUnionOfAllNodes(); /*SKEL*/
   void hasCollaborationAreaEntries(); /*SKEL*/
   boolean hasCollaborationAreas(); /*SKEL*/
}
