// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.common;

public class Feed {
  public static void deleteById(austin.context.AustinContext a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getFeedTypeById(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Feed() {} /*SKEL*/
}
