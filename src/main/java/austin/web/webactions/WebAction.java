// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webactions;

public class WebAction {
  public String getSubmit(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected WebAction() {} /*SKEL*/
}
