// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_scheduler.common;

public class ScheduleStatus {
  public static austin.gendb.GenSchSccCompletedschedules getLastRunByScheduleId(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ScheduleStatus() {} /*SKEL*/
}
