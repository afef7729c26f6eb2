// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectDiffType implements austin.selectBeans.ISelectBean {
  public SelectDiffType(austin.context.AustinContext a0, austin.austinBeans.DiffTypeBean a1, boolean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectDiffType() {} /*SKEL*/
}
