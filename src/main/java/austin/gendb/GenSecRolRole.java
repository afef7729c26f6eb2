// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecRolRole {
  public GenSecRolRole() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getRoleDesc() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getRoleId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getRoleName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setCompanyId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setRoleDesc(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setRoleId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setRoleName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
