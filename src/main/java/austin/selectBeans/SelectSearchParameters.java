// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectSearchParameters implements austin.selectBeans.ISelectBean {
  public SelectSearchParameters(austin.context.AustinContext a0, austin.austinBeans.SearchParametersBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectSearchParameters() {} /*SKEL*/
}
