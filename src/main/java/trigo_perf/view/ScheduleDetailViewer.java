// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_perf.view;

public class ScheduleDetailViewer {
  public static String getRunProgressComparision(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ScheduleDetailViewer() {} /*SKEL*/
}
