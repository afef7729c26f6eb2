// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class SelectionBean {
  public austin.austinBeans.Bean getBean() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectionBean() {} /*SKEL*/
}
