// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectCtrView implements austin.selectBeans.ISelectBean {
  public SelectCtrView(austin.context.AustinContext a0, austin.austinBeans.CtgViewBean a1, austin.austinBeans.CategoryTreeBean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectCtrView() {} /*SKEL*/
}
