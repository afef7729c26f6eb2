// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectScriptInputParamsValues implements austin.selectBeans.ISelectBean {
  public SelectScriptInputParamsValues(austin.context.AustinContext a0, austin.austinBeans.InputParamsDocBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectScriptInputParamsValues() {} /*SKEL*/
}
