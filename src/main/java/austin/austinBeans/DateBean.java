// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class DateBean {
  public Object getDate() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DateBean() {} /*SKEL*/
}
