/*
 * Holds one role row as a mutable bean; the table class fills it from a query or reads it when
 * inserting and updating.
 */
package austin.gendb;

/** A row of tsec_rol_role. */
public class GenSecRolRole {
    /**
     * Both ids stay -1 until set, so a role built with the no-argument constructor and inserted
     * unchanged is written with rol_role_id -1.
     */
    private int roleId = -1;
    private int companyId = -1;
    private String roleName = "";
    private String roleDesc = "";

    public GenSecRolRole() {
    }

    public GenSecRolRole(int roleId, int companyId, String roleName, String roleDesc) {
        this.roleId = roleId;
        this.companyId = companyId;
        setRoleName(roleName);
        setRoleDesc(roleDesc);
    }

    public int getRoleId() { return roleId; }
    public void setRoleId(int roleId) { this.roleId = roleId; }
    public int getCompanyId() { return companyId; }
    public void setCompanyId(int companyId) { this.companyId = companyId; }
    public String getRoleName() { return roleName; }
    /**
     * Null names and descriptions are stored as "", which keeps the inserted and updated text
     * columns non-null.
     */
    public void setRoleName(String s) { this.roleName = s == null ? "" : s; }
    public String getRoleDesc() { return roleDesc; }
    public void setRoleDesc(String s) { this.roleDesc = s == null ? "" : s; }
}
