// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.controls;

public class TextInputCtrl extends austin.web.webobjects.controls.InputCtrl {
  public TextInputCtrl(austin.context.AustinContext a0, String a1, String a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addValidator(austin.web.webobjects.validators.ConditionalValidator a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setTextAreaAllowed(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected TextInputCtrl() {} /*SKEL*/
}
