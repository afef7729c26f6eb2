// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.jspTools;

public class UtilBean {
  public static String displayUser(austin.context.AustinContext a0, String a1, String a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String displayUser(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String dropDown(austin.context.AustinContext a0, String a1, String[] a2, String[] a3, String a4, String a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String dropDown(austin.context.AustinContext a0, String a1, String[] a2, String[] a3, String a4, String a5, boolean a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.web.webobjects.controls.SelectInputCtrl dropDownCtrl(austin.context.AustinContext a0, String a1, String[] a2, String[] a3, String a4, String a5, boolean a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getAllCheckBox(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getAppFont(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getEntryDisplayLocale(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getHeadFont() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static java.util.ArrayList getNumberDropDownValues(int a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSubmitButton(austin.context.AustinContext a0, String a1, String a2, String a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSubmitButton(austin.context.AustinContext a0, String a1, String a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSubmitButton(austin.context.AustinContext a0, austin.locale.MessageBundle.Image a1, String a2, String a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSubmitButton(austin.context.AustinContext a0, austin.locale.MessageBundle.Image a1, String a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSubmitButtonJS(austin.context.AustinContext a0, String a1, String a2, String a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSubmitButtonJS(austin.context.AustinContext a0, String a1, String a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSubmitButtonJS(austin.context.AustinContext a0, austin.locale.MessageBundle.Image a1, String a2, String a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSubmitButtonJS(austin.context.AustinContext a0, austin.locale.MessageBundle.Image a1, String a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSubmitButtonJS(austin.context.AustinContext a0, austin.locale.MessageBundle.Image a1, String a2, int a3, int a4, String a5, String a6, boolean a7) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getToolbarPos(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String showError(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String showError(austin.context.AustinContext a0, String a1, Throwable a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String showFormError(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String showResult(austin.context.AustinContext a0, String a1) throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String showResultWithLink(austin.context.AustinContext a0, String a1, int a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected UtilBean() {} /*SKEL*/
}
