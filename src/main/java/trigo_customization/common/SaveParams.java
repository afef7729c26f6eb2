// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_customization.common;

public class SaveParams {
  public static void addNewParam(austin.context.AustinContext a0, int a1, String a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void deleteOldParams(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SaveParams() {} /*SKEL*/
}
