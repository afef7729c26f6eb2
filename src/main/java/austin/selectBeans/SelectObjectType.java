// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectObjectType implements austin.selectBeans.ISelectBean {
  public SelectObjectType(austin.context.AustinContext a0, austin.austinBeans.ObjectTypeBean a1, boolean a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectObjectType() {} /*SKEL*/
}
