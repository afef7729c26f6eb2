// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_workflow.common;

public class Workflow {
  public static void getDefaultSteps() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Workflow() {} /*SKEL*/
}
