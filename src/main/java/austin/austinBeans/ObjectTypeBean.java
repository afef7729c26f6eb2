// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class ObjectTypeBean {
  public austin.austinBeans.Bean getBean() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setBean(austin.gendb.GenSecObtObjectType a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ObjectTypeBean() {} /*SKEL*/
}
