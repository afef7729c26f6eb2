// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class RoleBean {
  public int getRoleId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setRoleId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setRoleName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected RoleBean() {} /*SKEL*/
}
