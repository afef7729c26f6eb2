package austin.gendb;

/** A row of tsec_cma_cap_role_object_map: a role may do an object action in an object group. */
public class GenSecCmaCapRoleObjectMap {
    /**
     * All fields are final. To change a mapping, delete it and insert a new one.
     */
    private final int companyId;
    private final int roleId;
    private final int objectGroupId;
    private final int objectActionId;

    public GenSecCmaCapRoleObjectMap(int companyId, int roleId, int objectGroupId, int objectActionId) {
        this.companyId = companyId;
        this.roleId = roleId;
        this.objectGroupId = objectGroupId;
        this.objectActionId = objectActionId;
    }

    public int getCompanyId() { return companyId; }
    public int getRoleId() { return roleId; }
    public int getObjectGroupId() { return objectGroupId; }
    public int getObjectActionId() { return objectActionId; }
}
