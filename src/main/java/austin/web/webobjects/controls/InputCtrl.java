// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.controls;

public class InputCtrl {
  public void addValidator(austin.web.webobjects.validators.RequiredValidator a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addValidator(austin.web.webobjects.validators.TypeValidator a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void getJSHandle() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected InputCtrl() {} /*SKEL*/
}
