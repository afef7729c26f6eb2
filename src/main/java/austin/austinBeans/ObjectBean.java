// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class ObjectBean {
  public Object getBean() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setBean(trigo_element.interfaces.INamed a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ObjectBean() {} /*SKEL*/
}
