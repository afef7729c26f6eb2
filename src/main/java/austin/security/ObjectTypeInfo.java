// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security;

public class ObjectTypeInfo {
  public static final int Catalog = 1885; /*SKEL*/
  public static final int Hierarchy = 1886; /*SKEL*/
  public static final Object Workflow = null; /*SKEL*/
  public static austin.security.ObjectType getObjectType(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ObjectTypeInfo() {} /*SKEL*/
}
