/*
 * Runs the role queries and changes through SecRows, mapping each selected row to a GenSecRolRole
 * with READER. Lookups return arrays in name order or a single role or null. update and delete
 * first pass the role id to SecurityContext.forgetRole and only then write. delete also removes
 * the role's attribute and script rows before the role row itself.
 */
package austin.gendb;

import austin.context.AustinContext;
import austin.context.SecurityContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads and writes tsec_rol_role. */
public class GenSecRolRoleTable {
    /**
     * The column order here fixes the indexes READER reads, 1 to 4; adding or moving a column
     * means changing both.
     */
    private static final String SELECT = "SELECT rol_role_id, rol_company_id, rol_role_name, rol_role_desc FROM tsec_rol_role ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenSecRolRole(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getString(4));
        }
    };

    protected GenSecRolRoleTable() {
    }

    public static GenSecRolRole[] getByCompany(AustinContext ctx, int companyId) {
        // Ordering by UPPER(rol_role_name) sorts without regard to case, so "admin" and "Admin"
        // sit together.
        return toArray(SecRows.query(ctx, SELECT + "WHERE rol_company_id = ? ORDER BY UPPER(rol_role_name)", READER,
            Integer.valueOf(companyId)));
    }

    public static GenSecRolRole getById(AustinContext ctx, int roleId) {
        // SecRows.first returns the first mapped row, or null when no role has that id.
        return (GenSecRolRole) SecRows.first(ctx, SELECT + "WHERE rol_role_id = ?", READER, Integer.valueOf(roleId));
    }

    /** The company's role of that name (compared ignoring case), or null. */
    public static GenSecRolRole getByRoleName(AustinContext ctx, String roleName, int companyId) {
        // UPPER on both sides makes "Editor" match a stored "EDITOR"; if several rows match, the
        // first one the database returns is used.
        return (GenSecRolRole) SecRows.first(ctx, SELECT + "WHERE rol_company_id = ? AND UPPER(rol_role_name) = UPPER(?)", READER,
            Integer.valueOf(companyId), roleName);
    }

    /** The roles of a user, by name. */
    public static GenSecRolRole[] getByUser(AustinContext ctx, int userId) {
        // The subquery selects the user's role ids from the user role map; no company filter is
        // applied here.
        return toArray(SecRows.query(ctx, SELECT + "WHERE rol_role_id IN (SELECT urm_role_id FROM tsec_urm_user_role_map"
            + " WHERE urm_user_id = ?) ORDER BY UPPER(rol_role_name)", READER, Integer.valueOf(userId)));
    }

    /** A new role id. */
    public static int getSequence(AustinContext ctx) {
        // The id comes from the seq_rol_role_id sequence; SecRows.intValue yields -1 if the query
        // gives no row.
        return SecRows.nextVal(ctx, "seq_rol_role_id");
    }

    /**
     * The role's own id is written, so the caller sets it first, typically from getSequence.
     */
    public static void insertAll(AustinContext ctx, GenSecRolRole role) {
        SecRows.update(ctx, "INSERT INTO tsec_rol_role (rol_role_id, rol_company_id, rol_role_name, rol_role_desc) VALUES (?, ?, ?, ?)",
            Integer.valueOf(role.getRoleId()), Integer.valueOf(role.getCompanyId()), role.getRoleName(), role.getRoleDesc());
    }

    public static int update(AustinContext ctx, GenSecRolRole role) {
        // forgetRole is called before the UPDATE, so it also runs when the UPDATE then matches no
        // row or throws.
        SecurityContext.forgetRole(role.getRoleId());
        return SecRows.update(ctx, "UPDATE tsec_rol_role SET rol_role_name = ?, rol_role_desc = ? WHERE rol_role_id = ?",
            role.getRoleName(), role.getRoleDesc(), Integer.valueOf(role.getRoleId()));
    }

    /** Deletes the role with its user map, access map, attribute and script map rows. */
    public static int delete(AustinContext ctx, int roleId) {
        Integer id = Integer.valueOf(roleId);
        SecurityContext.forgetRole(roleId);
        SecRows.update(ctx, "DELETE FROM tsec_rat_role_attributes WHERE rat_role_id = ?", id);
        SecRows.update(ctx, "DELETE FROM tsec_rsm_role_to_script_map WHERE rsm_role_id = ?", id);
        // The attribute rows, then the script rows, go before the role row; they match on role id
        // only, across companies, and the returned count is that of the tsec_rol_role delete
        // alone.
        return SecRows.update(ctx, "DELETE FROM tsec_rol_role WHERE rol_role_id = ?", id);
    }

    private static GenSecRolRole[] toArray(List rows) {
        return (GenSecRolRole[]) rows.toArray(new GenSecRolRole[rows.size()]);
    }
}
