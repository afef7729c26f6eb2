// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectStringBean extends austin.selectBeans.SelectTextFieldBean implements austin.selectBeans.ISelectBeanAdapter {
  public SelectStringBean(austin.context.AustinContext a0, austin.austinBeans.StringBean a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setButtonText(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setInitialValue(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSelectBeanString() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectStringBean() {} /*SKEL*/
}
