// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.gui.common;

public class SecurityAccessInfoView {
  public static austin.security.gui.common.SecurityAccessInfoView getInstance() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void getView(austin.context.AustinContext a0, Object[] a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SecurityAccessInfoView() {} /*SKEL*/
}
