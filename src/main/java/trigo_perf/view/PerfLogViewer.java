// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_perf.view;

public class PerfLogViewer {
  public static String getPerfLogDetailByProfileId(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1, int a2, int a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getStyleAndJs() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected PerfLogViewer() {} /*SKEL*/
}
