// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.validators;

public class TypeValidator {
  public TypeValidator(austin.web.webobjects.controls.InputCtrl a0, austin.enum_.gen.BasicTypeEnum a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected TypeValidator() {} /*SKEL*/
}
