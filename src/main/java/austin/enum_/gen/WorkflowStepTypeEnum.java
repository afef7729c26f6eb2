// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class WorkflowStepTypeEnum {
  public static final austin.enum_.gen.WorkflowStepTypeEnum FIXIT_ENUM = new WorkflowStepTypeEnum(); /*SKEL*/
  protected WorkflowStepTypeEnum() {} /*SKEL*/
}
