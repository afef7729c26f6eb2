// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security;

public class ObjectType {
  public Object getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ObjectType() {} /*SKEL*/
}
