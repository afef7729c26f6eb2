// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.jspTools;

public class HTMLBarChart {
  public static String drawVerticalBars(int[] a0, int a1, int a2, String[] a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected HTMLBarChart() {} /*SKEL*/
}
