// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_scheduler.common;

public class JobStatus {
  public static String getHTMLforJob(austin.context.AustinContext a0, int a1, String a2, trigo_scheduler.common.RunningInfo[] a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getJobForm(austin.context.AustinContext a0, austin.selectBeans.BackLink a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_scheduler.common.RunningInfo[] getRunningByJobId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected JobStatus() {} /*SKEL*/
}
