// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_perf.common;

public class PerfLogAnalyzer {
  public static int[] getFrequencies(austin.context.AustinContext a0, String a1, String a2, Object a3, Object a4, Object a5, int a6, int a7, int a8, int a9) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static java.util.HashMap getStatistics(austin.context.AustinContext a0, String a1, String a2, Object a3, Object a4, Object a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected PerfLogAnalyzer() {} /*SKEL*/
}
