/*
 * Lists, clears and adds the scripts a role may run, all scoped by company and role id through
 * SecRows. Replacing a role's script set with these methods means calling delByRoleId and then
 * insert once for each script.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads and writes tsec_rsm_role_to_script_map. */
public class GenSecRsmRoleToScriptMapTable {
    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenSecRsmRoleToScriptMap(rs.getInt(1), rs.getInt(2), rs.getString(3));
        }
    };

    protected GenSecRsmRoleToScriptMapTable() {
    }

    /**
     * Both the company id and the role id must match; results are sorted by script name, and an
     * empty array comes back when none match.
     */
    public static GenSecRsmRoleToScriptMap[] getByRoleId(AustinContext ctx, int companyId, int roleId) {
        List rows = SecRows.query(ctx, "SELECT rsm_company_id, rsm_role_id, rsm_script_name FROM tsec_rsm_role_to_script_map"
            + " WHERE rsm_company_id = ? AND rsm_role_id = ? ORDER BY rsm_script_name", READER, Integer.valueOf(companyId),
            Integer.valueOf(roleId));
        // The typed array passed to toArray gives a GenSecRsmRoleToScriptMap[], so the cast holds.
        return (GenSecRsmRoleToScriptMap[]) rows.toArray(new GenSecRsmRoleToScriptMap[rows.size()]);
    }

    public static void delByRoleId(AustinContext ctx, int companyId, int roleId) {
        // Every script row of the role within that company is deleted; the row count is discarded.
        SecRows.update(ctx, "DELETE FROM tsec_rsm_role_to_script_map WHERE rsm_company_id = ? AND rsm_role_id = ?",
            Integer.valueOf(companyId), Integer.valueOf(roleId));
    }

    public static void insert(AustinContext ctx, GenSecRsmRoleToScriptMap m) {
        // getScriptName returns an Object, which setObject binds as it is; it is never null
        // because the constructor maps null to "".
        SecRows.update(ctx, "INSERT INTO tsec_rsm_role_to_script_map (rsm_company_id, rsm_role_id, rsm_script_name) VALUES (?, ?, ?)",
            Integer.valueOf(m.getCompanyId()), Integer.valueOf(m.getRoleId()), m.getScriptName());
    }
}
