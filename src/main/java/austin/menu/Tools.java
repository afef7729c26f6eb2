// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.menu;

public class Tools {
  public static String displayTitle(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getDocURL(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getURL(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Tools() {} /*SKEL*/
}
