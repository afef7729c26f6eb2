package austin.security.interfaces;

/** Role-based access of the logged-in user: object actions (ObjectActionInfo ids) granted to the user's roles. */
public interface ISecurityAccessHandler {
   /** Whether one of the user's roles may do the object action (an ObjectActionInfo id). */
   boolean hasAccess(int objectActionId);
   /** Same, for an object of the company's object groups. */
   boolean hasAccess(int objectActionId, int objectId);
   /**
    * Asked for the given role rather than for the logged-in user's roles.
    */
   boolean hasAccessToObjectActionForRole(int roleId, int objectActionId);
   /**
    * Asked for the given user of the given company rather than for the logged-in user.
    */
   boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId);
   /** Whether the user has ObjectActionInfo.Admin__access. */
   boolean isAdmin();
   /** The effective company's default object group. */
   int getDefaultObjectGroupId();
   /**
    * The count of users that have the role.
    */
   int getNumberOfUsersForRole(int roleId);
   /** Takes every object action away from the role. */
   void removeObjectActionsForRole(int companyId, int roleId);
   void deleteRole(austin.gendb.GenSecRolRole role);
   trigo_element.interfaces.ICache getAccessCache();
   austin.gendb.GenSecRolRole[] getAllRoles();
   austin.gendb.GenSecRolRole[] getAllRolesForCompany(int companyId);
   java.util.Set getCompanyLocales();
   /** The actions (Integer ids) of the object type (an ObjectTypeInfo id) the user's roles have in the object group. */
   java.util.AbstractList getObjectTypeActionIdListForObjectGroup(Object objectType, int objectGroupId);
   trigo_element.interfaces.ICache getRoleCache();
   austin.gendb.GenSecRolRole getRoleInfo(int roleId);
   /**
    * objectActionId is an ObjectActionInfo id, as in hasAccess.
    */
   Object getSelectBeanSecurityObject(int objectActionId);
   austin.gendb.GenSecScuUser[] getUsersInCompany(int companyId);
   java.util.Set getValidLocalesForUserForCatalog(int catalogId);
   void updateRole(austin.gendb.GenSecRolRole role);
}
