package austin.context;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import austin.db.DB;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.UserData;
import austin.security.interfaces.IUserData;

/**
 * Who is logged in and what they may do. Pages cast it to ISecurityAuthenticationHandler (login),
 * ISecurityAccessHandler (role access), IUserData (the user) and IUserSettingMgr.
 *
 * Access: the object actions (ObjectActionInfo ids, tsec_oac_object_action) that the role map
 * tsec_cma_cap_role_object_map gives the user's roles (tsec_urm_user_role_map). The user's roles
 * are read on each check; each role's actions are kept in the access cache, and roles read by id
 * in the role cache (Spec Cache page), until a change of the role drops them (forgetRole, and
 * again at the commit of the change), so a change of a role takes effect at once.
 */
public class SecurityContext implements austin.security.interfaces.ISecurityAccessHandler, austin.security.interfaces.ISecurityAuthenticationHandler, austin.security.interfaces.IUserData, austin.security.interfaces.IUserSettingMgr {

    private final AustinContext ctx;
    private volatile UserData user;
    private volatile int effCmpId = -1;
    private volatile String effCmpCode;
    private volatile String effCmpName;

    SecurityContext(AustinContext ctx) {
        this.ctx = ctx;
    }

    // ---- authentication ----

    public void validate(String username, String password, String companyCode) {
        logout();
        if (password == null || !load(companyCode, username, password)) {
            Logger.getLogger("austin.security").info("login refused: user '" + username + "' company '" + companyCode + "'");
        }
    }

    /**
     * Logs in the enabled user of the company; with a password only if it matches (null: no
     * password check, for services). Returns whether the user is logged in.
     */
    boolean load(String companyCode, String username, String password) {
        if (companyCode == null || username == null) {
            return false;
        }
        try (Connection c = DB.getConnection()) {
            UserData u = UserData.find(c, "WHERE c.cmp_company_code = ? AND u.scu_username = ?", companyCode, username);
            if (u == null || !u.isEnabled() || (password != null && !u.passwordMatches(password))) {
                return false;
            }
            user = u;
            effCmpId = u.getCompanyId();
            effCmpCode = u.getCompanyCode();
            effCmpName = u.getEffCmpName();
            return true;
        } catch (SQLException e) {
            throw new DBContext.SQLError("login", e);
        }
    }

    /** Forgets the logged-in user. */
    void logout() {
        user = null;
        effCmpId = -1;
        effCmpCode = null;
        effCmpName = null;
    }

    public boolean isValid() {
        return user != null;
    }

    /** Whether the user belongs to the built-in super company (trigo_root). */
    public boolean isAustin() {
        UserData u = user;
        return u != null && u.isAustin();
    }

    /** An Austin user may work on another company; an administrator only on their own. */
    public boolean setEffCmpUsingCode(String companyCode) {
        if (!isValid() || !(isAustin() || isAdmin())) {
            return false;
        }
        String[][] r = query("SELECT cmp_company_id, cmp_company_code, cmp_company_name FROM tsec_cmp_company WHERE cmp_company_code = ?", companyCode);
        if (r.length == 0 || (!isAustin() && Integer.parseInt(r[0][0]) != getCompanyId())) {
            return false;
        }
        effCmpId = Integer.parseInt(r[0][0]);
        effCmpCode = r[0][1];
        effCmpName = r[0][2];
        return true;
    }

    public IUserData getUserData(int userId, int companyId) {
        try (Connection c = DB.getConnection()) {
            UserData u = UserData.find(c, "WHERE u.scu_user_id = ? AND u.scu_company_id = ?", userId, companyId);
            return u != null && (isAustin() || u.getCompanyId() == getEffCmpId() || u.getCompanyId() == getCompanyId()) ? u : null;
        } catch (SQLException e) {
            throw new DBContext.SQLError("user", e);
        }
    }

    public IUserData getUserProfile(int userId) {
        try (Connection c = DB.getConnection()) {
            UserData u = UserData.find(c, "WHERE u.scu_user_id = ?", userId);
            return u != null && (isAustin() || u.getCompanyId() == getEffCmpId() || u.getCompanyId() == getCompanyId()) ? u : null;
        } catch (SQLException e) {
            throw new DBContext.SQLError("user", e);
        }
    }

    // ---- the user (IUserData) ----

    private UserData u() {
        UserData u = user;
        return u == null ? UserData.NOBODY : u;
    }

    public int getCompanyId() {
        return u().getCompanyId();
    }

    public String getEffCmpCode() {
        return effCmpCode;
    }

    public int getEffCmpId() {
        return effCmpId;
    }

    public String getEffCmpName() {
        return effCmpName;
    }

    public String getFirstName() {
        return u().getFirstName();
    }

    public String getLastName() {
        return u().getLastName();
    }

    public int getLogFlag() {
        return u().getLogFlag();
    }

    public String getUserAddress() {
        return u().getUserAddress();
    }

    public String getUserEmail() {
        return u().getUserEmail();
    }

    public String getUserFax() {
        return u().getUserFax();
    }

    public int getUserId() {
        return u().getUserId();
    }

    public String getUserPhone() {
        return u().getUserPhone();
    }

    public String getUserTitle() {
        return u().getUserTitle();
    }

    public String getUsername() {
        return u().getUsername();
    }

    // ---- user settings ----

    /**
     * The user's value of a setting, of one instance of it when instance is given (e.g. the table a
     * rows-per-page setting is for: stored as name:instance); null when not set.
     */
    public String getUserSettingValue(Object name, String instance) {
        if (!isValid() || name == null) {
            return null;
        }
        String key = instance == null ? name.toString() : name + ":" + instance;
        String[][] r = query("SELECT ust_value FROM tsec_ust_user_setting WHERE ust_user_id = ? AND ust_name = ?", getUserId(), key);
        return r.length == 0 ? null : r[0][0];
    }

    /** Stores the user's value of the setting (null removes it). */
    public void setUserSettingValue(Object name, String value) {
        update("DELETE FROM tsec_ust_user_setting WHERE ust_user_id = ? AND ust_name = ?", getUserId(), name.toString());
        if (value != null) {
            update("INSERT INTO tsec_ust_user_setting (ust_user_id, ust_name, ust_value) VALUES (?, ?, ?)", getUserId(), name.toString(), value);
        }
    }

    // ---- access ----

    public boolean hasAccess(int objectActionId) {
        return isValid() && hasAccessToObjectActionForUser(getUserId(), getCompanyId(), objectActionId);
    }

    /** Object-level groups are not told apart: the role's right in any object group counts. */
    public boolean hasAccess(int objectActionId, int objectGroupOrObjectId) {
        return hasAccess(objectActionId);
    }

    public boolean hasAccessToObjectActionForRole(int roleId, int objectActionId) {
        return access(roleId).contains(objectActionId);
    }

    public boolean hasAccessToObjectActionForUser(int userId, int companyId, int objectActionId) {
        if (objectActionId < 0) {
            return false;
        }
        for (String[] r : query("SELECT urm_role_id FROM tsec_urm_user_role_map JOIN tsec_scu_user ON scu_user_id = urm_user_id"
            + " WHERE urm_user_id = ? AND urm_company_id = ? AND scu_enabled = 'Y'", userId, companyId)) {
            if (access(Integer.parseInt(r[0])).contains(objectActionId)) {
                return true;
            }
        }
        return false;
    }

    // ---- the role and access caches (shown and flushed on the Spec Cache page) ----

    private static final trigo_element.common.ObjectCache ROLES = new trigo_element.common.ObjectCache(500);
    private static final trigo_element.common.ObjectCache ACCESS = new trigo_element.common.ObjectCache(500);

    /** A role, or the object action ids (a Set) of a role, as a cache keeps it: shown by name. */
    private static final class Held implements trigo_element.interfaces.ICacheable {
        final String name;
        final Object value;

        Held(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Object getType() {
            return value instanceof java.util.Set ? austin.enum_.gen.ObjectCacheType.ACCESS_ENUM : austin.enum_.gen.ObjectCacheType.ROLE_ENUM;
        }

        public int getVersionId() {
            return trigo_content.common.ContentDb.LATEST;
        }

        public boolean isLatest() {
            return true;
        }
    }

    /** The role of that id (any company) from the role cache, read when missing; null when there is none. */
    private static austin.gendb.GenSecRolRole role(int roleId) {
        Held h = (Held) ROLES.get(roleId);
        if (h == null) {
            String[][] r = query("SELECT rol_company_id, rol_role_name, rol_role_desc FROM tsec_rol_role WHERE rol_role_id = ?", roleId);
            if (r.length == 0) {
                return null;
            }
            h = new Held(r[0][1], new austin.gendb.GenSecRolRole(roleId, Integer.parseInt(r[0][0]), r[0][1], r[0][2]));
            ROLES.put(roleId, h);
        }
        return (austin.gendb.GenSecRolRole) h.value;
    }

    /** The object actions the role is given, from the access cache, read from the role map when missing. */
    private static java.util.Set<Integer> access(int roleId) {
        Held h = (Held) ACCESS.get(roleId);
        if (h == null) {
            java.util.Set<Integer> ids = new java.util.HashSet<>();
            for (String[] r : query("SELECT cma_oac_id FROM tsec_cma_cap_role_object_map WHERE cma_role_id = ?", roleId)) {
                ids.add(Integer.valueOf(r[0]));
            }
            austin.gendb.GenSecRolRole role = role(roleId);
            h = new Held((role == null ? "Role " + roleId : role.getRoleName()) + ": " + ids.size() + " allowed action(s)", ids);
            ACCESS.put(roleId, h);
        }
        return (java.util.Set<Integer>) h.value;
    }

    /** The roles forgotten on this thread since its last commit (DBContext.commit forgets them again). */
    private static final ThreadLocal<java.util.Set<Integer>> FORGOTTEN = ThreadLocal.withInitial(java.util.HashSet::new);

    /**
     * Drops the role and its actions from the caches: call it when the role or its access rows change.
     * The commit of the change drops them again, as an access check before it reads the old rows.
     */
    public static void forgetRole(int roleId) {
        ROLES.remove(roleId);
        ACCESS.remove(roleId);
        FORGOTTEN.get().add(roleId);
    }

    /** Drops again the roles forgotten on this thread, now that their changes are committed. */
    static void forgetCommitted() {
        for (int roleId : FORGOTTEN.get()) {
            ROLES.remove(roleId);
            ACCESS.remove(roleId);
        }
        FORGOTTEN.remove();
    }

    public boolean isAdmin() {
        return hasAccess(ObjectActionInfo.Admin__access);
    }

    public int getDefaultObjectGroupId() {
        String[][] r = query("SELECT MIN(obg_id) FROM tsec_obg_object_group WHERE obg_company_id = ? AND obg_is_default = 1", getEffCmpId());
        return r.length == 0 || r[0][0] == null ? -1 : Integer.parseInt(r[0][0]);
    }

    public int getNumberOfUsersForRole(int roleId) {
        return count("SELECT COUNT(*) FROM tsec_urm_user_role_map WHERE urm_role_id = ?", roleId);
    }

    public void removeObjectActionsForRole(int companyId, int roleId) {
        forgetRole(roleId);
        ctx.getDBContext().executeUpdate("DELETE FROM tsec_cma_cap_role_object_map WHERE cma_company_id = ? AND cma_role_id = ?", companyId, roleId);
    }

    // ---- roles and users (through the gendb tables of the administration part) ----

    /** The roles of the effective company. */
    public austin.gendb.GenSecRolRole[] getAllRoles() {
        return getAllRolesForCompany(getEffCmpId());
    }

    /** The roles of the company, by name. */
    public austin.gendb.GenSecRolRole[] getAllRolesForCompany(int companyId) {
        return roles("WHERE rol_company_id = ? ORDER BY rol_role_name", companyId);
    }

    /** The role of the effective company (any company for an Austin user), or null. */
    public austin.gendb.GenSecRolRole getRoleInfo(int roleId) {
        austin.gendb.GenSecRolRole role = role(roleId);
        return role != null && (isAustin() || role.getCompanyId() == getEffCmpId()) ? role : null;
    }

    private austin.gendb.GenSecRolRole[] roles(String where, Object... params) {
        String[][] r = ctx.getDBContext().executeQuery("SELECT rol_role_id, rol_company_id, rol_role_name, rol_role_desc"
            + " FROM tsec_rol_role " + where, params);
        austin.gendb.GenSecRolRole[] roles = new austin.gendb.GenSecRolRole[r.length];
        for (int i = 0; i < r.length; i++) {
            roles[i] = new austin.gendb.GenSecRolRole();
            roles[i].setRoleId(Integer.parseInt(r[i][0]));
            roles[i].setCompanyId(Integer.parseInt(r[i][1]));
            roles[i].setRoleName(r[i][2]);
            roles[i].setRoleDesc(r[i][3]);
        }
        return roles;
    }

    /** Deletes the role with its user and access maps (in the context's transaction). */
    public void deleteRole(austin.gendb.GenSecRolRole role) {
        forgetRole(role.getRoleId());
        ctx.getDBContext().executeUpdate("DELETE FROM tsec_rol_role WHERE rol_role_id = ?", role.getRoleId());
    }

    /** Stores the role's name and description. */
    public void updateRole(austin.gendb.GenSecRolRole role) {
        forgetRole(role.getRoleId());
        ctx.getDBContext().executeUpdate("UPDATE tsec_rol_role SET rol_role_name = ?, rol_role_desc = ? WHERE rol_role_id = ?",
            role.getRoleName(), role.getRoleDesc(), role.getRoleId());
    }

    public austin.gendb.GenSecScuUser[] getUsersInCompany(int companyId) {
        return austin.gendb.GenSecScuUserTable.getByCompanyOrderedUsername(ctx, companyId);
    }

    // ---- database helpers: a short connection of the pool, so login works outside the page frame ----

    private static String[][] query(String sql, Object... params) {
        try (Connection c = DB.getConnection(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                return DBContext.rows(rs);
            }
        } catch (SQLException e) {
            throw new DBContext.SQLError(sql, e);
        }
    }

    private static int count(String sql, Object... params) {
        return Integer.parseInt(query(sql, params)[0][0]);
    }

    private static void update(String sql, Object... params) {
        try (Connection c = DB.getConnection(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            st.executeUpdate();
        } catch (SQLException e) {
            throw new DBContext.SQLError(sql, e);
        }
    }

  /** The object actions of each role read for access checks. */
  public trigo_element.interfaces.ICache getAccessCache() { return ACCESS; }
  public java.util.Set getCompanyLocales() { return austin.util.LocaleUtils.getCompanyLocales(ctx, ctx.getCompanyId()); }
  /** The actions (Integer ids) of the object type (an ObjectTypeInfo id) the user's roles have in the object group. */
  public java.util.AbstractList getObjectTypeActionIdListForObjectGroup(Object objectType, int objectGroupId) {
    java.util.ArrayList<Integer> l = new java.util.ArrayList<>();
    for (String[] r : query("SELECT DISTINCT cma_oac_id FROM tsec_cma_cap_role_object_map JOIN tsec_oac_object_action ON oac_id = cma_oac_id"
        + " WHERE oac_obt_id = ? AND cma_obg_id = ? AND cma_role_id IN (SELECT urm_role_id FROM tsec_urm_user_role_map WHERE urm_user_id = ?) ORDER BY cma_oac_id",
        Integer.valueOf(String.valueOf(objectType)), objectGroupId, getUserId())) {
      l.add(Integer.valueOf(r[0]));
    }
    return l;
  }
  /** The roles read by id (access checks, getRoleInfo). */
  public trigo_element.interfaces.ICache getRoleCache() { return ROLES; }
  /** What select beans filter their choices by: the object action (Integer) the user needs. */
  public Object getSelectBeanSecurityObject(int objectActionId) { return Integer.valueOf(objectActionId); }
  /** The locales the user may see of a catalog's values: every locale (values here are not localized). */
  public java.util.Set getValidLocalesForUserForCatalog(int catalogId) { return new java.util.HashSet(); }
}
