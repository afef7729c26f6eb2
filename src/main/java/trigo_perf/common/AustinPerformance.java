// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_perf.common;

public class AustinPerformance {
  public static final trigo_perf.common.UrlPerf[] urlPerf = null; /*SKEL*/
  public static String displayDbPerf(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, int a3, int a4, Integer a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String displayQueryStatistics(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void flushToDb() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void reset(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void update(int a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AustinPerformance() {} /*SKEL*/
}
