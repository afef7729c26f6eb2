// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectUserID implements austin.selectBeans.ISelectBean {
  public SelectUserID(austin.context.AustinContext a0, austin.austinBeans.StringBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectUserID() {} /*SKEL*/
}
