// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectObject implements austin.selectBeans.ISelectBean {
  public SelectObject(austin.context.AustinContext a0, austin.austinBeans.ObjectTypeBean a1, austin.austinBeans.ObjectBean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectObject() {} /*SKEL*/
}
