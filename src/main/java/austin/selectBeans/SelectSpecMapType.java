// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectSpecMapType implements austin.selectBeans.ISelectBean {
  public SelectSpecMapType(austin.context.AustinContext a0, austin.austinBeans.SpecMapTypeBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectSpecMapType() {} /*SKEL*/
}
