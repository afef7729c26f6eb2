// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webactions.gen;

public class EditCategoryInDataEntryScreenWA {
  public EditCategoryInDataEntryScreenWA(austin.context.AustinContext a0, String a1, int a2, Object a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getFormAndJS(austin.context.AustinContext a0, austin.selectBeans.BackLink a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSubmit(austin.locale.MessageBundle.Image a0, boolean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSubmit(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EditCategoryInDataEntryScreenWA() {} /*SKEL*/
}
