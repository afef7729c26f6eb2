package austin.gendb;

/** A row of tsec_rsm_role_to_script_map: a role may run a Trigo application script. */
public class GenSecRsmRoleToScriptMap {
    private final int companyId;
    private final int roleId;
    private final String scriptName;

    public GenSecRsmRoleToScriptMap(int companyId, int roleId, String scriptName) {
        this.companyId = companyId;
        this.roleId = roleId;
        // A null script name is stored as "", so the name is never null.
        this.scriptName = scriptName == null ? "" : scriptName;
    }

    public int getCompanyId() { return companyId; }
    public int getRoleId() { return roleId; }
    public Object getScriptName() { return scriptName; }
}
