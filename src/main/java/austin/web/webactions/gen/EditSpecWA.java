// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webactions.gen;

public class EditSpecWA extends austin.web.webactions.WebAction {
  public EditSpecWA(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getFormAndJS(austin.context.AustinContext a0, austin.selectBeans.BackLink a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EditSpecWA() {} /*SKEL*/
}
