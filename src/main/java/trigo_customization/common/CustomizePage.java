// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_customization.common;

public class CustomizePage {
  public static String getScreenHTML(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, int a3, int a4, int a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CustomizePage() {} /*SKEL*/
}
