// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class SecurityContext implements austin.security.interfaces.ISecurityAccessHandler, austin.security.interfaces.ISecurityAuthenticationHandler, austin.security.interfaces.IUserData, austin.security.interfaces.IUserSettingMgr {
  public String getUserSettingValue(Object a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getCompanyId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getEffCmpCode() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getEffCmpId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getEffCmpName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getFirstName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getLastName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getLogFlag() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserAddress() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserEmail() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserFax() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getUserId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserPhone() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserTitle() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUsername() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.security.interfaces.IUserData getUserData(int a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.security.interfaces.IUserData getUserProfile(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isValid() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean setEffCmpUsingCode(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void validate(String a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void deleteRole(austin.gendb.GenSecRolRole a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_element.interfaces.ICache getAccessCache() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.gendb.GenSecRolRole[] getAllRoles() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.gendb.GenSecRolRole[] getAllRolesForCompany(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.Set getCompanyLocales() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getDefaultObjectGroupId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getNumberOfUsersForRole(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.AbstractList getObjectTypeActionIdListForObjectGroup(Object a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_element.interfaces.ICache getRoleCache() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.gendb.GenSecRolRole getRoleInfo(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getSelectBeanSecurityObject(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.gendb.GenSecScuUser[] getUsersInCompany(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.Set getValidLocalesForUserForCatalog(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean hasAccess(austin.security.ObjectActionInfo a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean hasAccess(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean hasAccess(int a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean hasAccessToObjectActionForRole(int a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean hasAccessToObjectActionForUser(int a0, int a1, Object a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isAdmin() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void removeObjectActionsForRole(int a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void updateRole(austin.gendb.GenSecRolRole a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SecurityContext() {} /*SKEL*/
}
