// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class Bean {
  public int getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Bean() {} /*SKEL*/
}
