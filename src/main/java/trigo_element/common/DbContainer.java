// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class DbContainer {
  public String getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DbContainer() {} /*SKEL*/
}
