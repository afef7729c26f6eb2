// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_customization.common;

public class MyHome {
  public static String getModulesHTML(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, int a2, int a3, int a4, int a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getUserPages(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void updateMinimizeValue(austin.context.AustinContext a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected MyHome() {} /*SKEL*/
}
