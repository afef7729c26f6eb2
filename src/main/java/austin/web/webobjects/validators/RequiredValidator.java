// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.validators;

public class RequiredValidator {
  public RequiredValidator(austin.web.webobjects.controls.InputCtrl a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected RequiredValidator() {} /*SKEL*/
}
