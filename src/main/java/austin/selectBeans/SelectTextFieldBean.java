// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectTextFieldBean implements austin.selectBeans.ISelectBean {
  public SelectTextFieldBean(austin.context.AustinContext a0, austin.austinBeans.InputParamsDocBean a1, String a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getElementValue() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectTextFieldBean() {} /*SKEL*/
}
