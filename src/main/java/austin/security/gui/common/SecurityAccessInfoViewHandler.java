// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.gui.common;

public class SecurityAccessInfoViewHandler {
  public static austin.security.gui.common.SecurityAccessInfoViewHandler getInstance() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String handleSecurityAccessInfo(austin.context.AustinContext a0, Object[] a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SecurityAccessInfoViewHandler() {} /*SKEL*/
}
