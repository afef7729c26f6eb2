// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class SpecBean {
  public SpecBean(trigo_element.interfaces.ISpec a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_element.interfaces.ISpec getBean() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setBean(trigo_element.interfaces.ISpec a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SpecBean() {} /*SKEL*/
}
