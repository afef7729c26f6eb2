// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.ctrls;

public class SecurityCtrls {
  public static austin.web.webobjects.controls.SelectIdCtrl newDropDownUsers(austin.context.AustinContext a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SecurityCtrls() {} /*SKEL*/
}
