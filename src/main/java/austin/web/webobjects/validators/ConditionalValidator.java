// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.validators;

public class ConditionalValidator {
  public ConditionalValidator(austin.web.webobjects.controls.RadioInputCtrl a0, austin.web.webobjects.validators.TypeValidator a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ConditionalValidator() {} /*SKEL*/
}
