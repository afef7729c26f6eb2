// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.interfaces;

public interface ISecurityAccessHandler {
   void deleteRole(austin.gendb.GenSecRolRole a0); /*SKEL*/
   trigo_element.interfaces.ICache getAccessCache(); /*SKEL*/
   austin.gendb.GenSecRolRole[] getAllRoles(); /*SKEL*/
   austin.gendb.GenSecRolRole[] getAllRolesForCompany(int a0); /*SKEL*/
   java.util.Set getCompanyLocales(); /*SKEL*/
   int getDefaultObjectGroupId(); /*SKEL*/
   int getNumberOfUsersForRole(int a0); /*SKEL*/
   java.util.AbstractList getObjectTypeActionIdListForObjectGroup(Object a0, int a1); /*SKEL*/
   trigo_element.interfaces.ICache getRoleCache(); /*SKEL*/
   austin.gendb.GenSecRolRole getRoleInfo(int a0); /*SKEL*/
   Object getSelectBeanSecurityObject(int a0); /*SKEL*/
   austin.gendb.GenSecScuUser[] getUsersInCompany(int a0); /*SKEL*/
   java.util.Set getValidLocalesForUserForCatalog(int a0); /*SKEL*/
   boolean hasAccess(austin.security.ObjectActionInfo a0); /*SKEL*/
   boolean hasAccess(int a0); /*SKEL*/
   boolean hasAccess(int a0, int a1); /*SKEL*/
   boolean hasAccessToObjectActionForRole(int a0, Object a1); /*SKEL*/
   boolean hasAccessToObjectActionForUser(int a0, int a1, Object a2); /*SKEL*/
   boolean isAdmin(); /*SKEL*/
   void removeObjectActionsForRole(int a0, int a1); /*SKEL*/
   void updateRole(austin.gendb.GenSecRolRole a0); /*SKEL*/
}
