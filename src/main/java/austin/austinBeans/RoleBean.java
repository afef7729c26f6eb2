/*
 * Holds a picked role's id and name, -1 and "" until set; a null name is stored as "".
 */
package austin.austinBeans;

/** A picked role. */
public class RoleBean implements java.io.Serializable {
    private int roleId = -1;
    private String roleName = "";

    public RoleBean() {
    }

    public int getRoleId() { return roleId; }
    public void setRoleId(int roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName == null ? "" : roleName; }
    /**
     * Same value as getRoleName.
     */
    public String getName() { return roleName; }
}
