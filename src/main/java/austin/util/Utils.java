// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class Utils {
  public static String getMultiSelectionControl(austin.context.AustinContext a0, String a1, java.util.Set a2, java.util.Set a3, java.util.Map a4, String a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Utils() {} /*SKEL*/
}
