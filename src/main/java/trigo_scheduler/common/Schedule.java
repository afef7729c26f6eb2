// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_scheduler.common;

public class Schedule {
  public Schedule(austin.context.AustinContext a0, int a1, String a2, austin.enum_.gen.ScheduleTypeEnum a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void delete() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void enableDisableSchedule(austin.context.AustinContext a0, int a1, char a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String explainSchedule() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_scheduler.common.Schedule getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.enum_.gen.ScheduleTypeEnum getSchTypeEnum() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getScheduleId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void insertToDb() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Schedule() {} /*SKEL*/
}
