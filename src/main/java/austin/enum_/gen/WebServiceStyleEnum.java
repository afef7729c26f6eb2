// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class WebServiceStyleEnum {
  public static austin.web.webobjects.controls.SelectInputCtrl newDropDown(austin.context.AustinContext a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected WebServiceStyleEnum() {} /*SKEL*/
}
