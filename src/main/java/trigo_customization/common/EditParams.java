// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_customization.common;

public class EditParams {
  public static String getScreenHTML(austin.context.AustinContext a0, int a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EditParams() {} /*SKEL*/
}
