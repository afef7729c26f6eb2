// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class BooleanBean {
  public Object getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setType(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected BooleanBean() {} /*SKEL*/
}
