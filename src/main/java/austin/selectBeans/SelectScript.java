// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectScript implements austin.selectBeans.ISelectBean {
  public SelectScript(austin.context.AustinContext a0, austin.austinBeans.ScriptBean a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void filterByAttributes(String[] a0, String[] a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectScript() {} /*SKEL*/
}
