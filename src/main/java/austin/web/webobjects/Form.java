// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects;

public class Form {
  public Form(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Form(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1, String a2, austin.web.webobjects.controls.InputCtrl[] a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addCtrl(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.Collection getCtrls() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getHidden() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getJSCheckFunction() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getJSValidationCode() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void populateCtrls(austin.appsvr.current.context.FuzaoRequest a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void registerCtrls(austin.web.webobjects.controls.InputCtrl[] a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Form() {} /*SKEL*/
}
