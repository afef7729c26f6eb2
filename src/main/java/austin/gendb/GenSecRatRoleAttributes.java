/*
 * Holds one role attribute row as an immutable value that can only be set through the constructor.
 */
package austin.gendb;

/** A row of tsec_rat_role_attributes: a named value of a role (e.g. ROLE_LOCALES). */
public class GenSecRatRoleAttributes {
    private final int companyId;
    private final int roleId;
    private final String name;
    private final String attrValue;

    /**
     * A null name or value becomes "", so both getters return non-null strings, for example a null
     * attrValue reads back as "".
     */
    public GenSecRatRoleAttributes(int companyId, int roleId, String name, String attrValue) {
        this.companyId = companyId;
        this.roleId = roleId;
        this.name = name == null ? "" : name;
        this.attrValue = attrValue == null ? "" : attrValue;
    }

    public int getCompanyId() { return companyId; }
    public int getRoleId() { return roleId; }
    public String getName() { return name; }
    public String getAttrValue() { return attrValue; }
}
