// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class SpecMapTypeBean {
  public Object getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setName(austin.context.AustinContext a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SpecMapTypeBean() {} /*SKEL*/
}
