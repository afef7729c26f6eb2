// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class MapBean {
  public Object getBean() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected MapBean() {} /*SKEL*/
}
