// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.controls;

public class RadioInputCtrl extends austin.web.webobjects.controls.InputCtrl {
  public RadioInputCtrl(austin.context.AustinContext a0, String a1, String a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected RadioInputCtrl() {} /*SKEL*/
}
