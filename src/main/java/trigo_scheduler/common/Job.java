// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_scheduler.common;

public class Job {
  public Job(austin.context.AustinContext a0, austin.enum_.gen.ExecutableEnum a1, String a2, int a3, int a4, austin.util.common.Attributes a5, char a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addSchedule(trigo_scheduler.common.Schedule a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_scheduler.common.Job getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDescription() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getExecutableEnum() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getRunOnSvc() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getScheduledActivityString(int a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_scheduler.common.Schedule[] getSchedules() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getUserId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void insertToDb() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setRunOnSvc(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int stopAllSchedules(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Job() {} /*SKEL*/
}
