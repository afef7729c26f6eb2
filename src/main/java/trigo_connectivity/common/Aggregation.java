// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.common;

public class Aggregation {
  public static String delayLoadForApproval(austin.context.AustinContext a0, int a1, String a2, String a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String loadProcess(austin.context.AustinContext a0, int a1, String a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Aggregation() {} /*SKEL*/
}
