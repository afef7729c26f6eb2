/*
 * Holds one user-to-role link as an immutable triple of company, user and role ids.
 */
package austin.gendb;

/** A row of tsec_urm_user_role_map: a user holds a role. */
public class GenSecUrmUserRoleMap {
    private final int companyId;
    private final int userId;
    private final int roleId;

    /**
     * The ids are stored as given and are not checked against the user or role tables.
     */
    public GenSecUrmUserRoleMap(int companyId, int userId, int roleId) {
        this.companyId = companyId;
        this.userId = userId;
        this.roleId = roleId;
    }

    public int getCompanyId() { return companyId; }
    public int getUserId() { return userId; }
    public int getRoleId() { return roleId; }
}
