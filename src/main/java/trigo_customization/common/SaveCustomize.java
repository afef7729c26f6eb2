// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_customization.common;

public class SaveCustomize {
  public static int makePageChanges(austin.context.AustinContext a0, int a1, int a2, int a3, String a4, String a5, String a6, String a7, String a8) throws trigo_customization.common.SaveCustomize.StayOnCustomizeThisPage { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SaveCustomize() {} /*SKEL*/
public static class StayOnCustomizeThisPage extends java.lang.Exception {
  protected StayOnCustomizeThisPage() {} /*SKEL*/
}
}
