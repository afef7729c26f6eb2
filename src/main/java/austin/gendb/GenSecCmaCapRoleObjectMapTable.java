/*
 * Reads and changes a role's capability rows, each holding a company, role, object group and
 * object action id, through SecRows. Both writing methods call SecurityContext.forgetRole for the
 * role before their SQL runs, so SecurityContext drops what it holds for that role whenever the
 * role's rows change. The readers return typed arrays built by toArray.
 */
package austin.gendb;

import austin.context.AustinContext;
import austin.context.SecurityContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads and writes tsec_cma_cap_role_object_map. */
public class GenSecCmaCapRoleObjectMapTable {
    /**
     * The column order matches READER's positional reads: company, role, group, action.
     */
    private static final String SELECT = "SELECT cma_company_id, cma_role_id, cma_obg_id, cma_oac_id FROM tsec_cma_cap_role_object_map ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenSecCmaCapRoleObjectMap(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4));
        }
    };

    protected GenSecCmaCapRoleObjectMapTable() {
    }

    public static GenSecCmaCapRoleObjectMap[] getByRole(AustinContext ctx, int roleId) {
        // Returns the role's rows in every object group, in database order, since there is no
        // ORDER BY.
        return toArray(SecRows.query(ctx, SELECT + "WHERE cma_role_id = ?", READER, Integer.valueOf(roleId)));
    }

    public static GenSecCmaCapRoleObjectMap[] getByRoleAndGroup(AustinContext ctx, int roleId, int objectGroupId) {
        return toArray(SecRows.query(ctx, SELECT + "WHERE cma_role_id = ? AND cma_obg_id = ?", READER, Integer.valueOf(roleId),
            Integer.valueOf(objectGroupId)));
    }

    public static void insert(AustinContext ctx, GenSecCmaCapRoleObjectMap m) {
        // forgetRole runs before the insert, so it takes effect even if the insert then throws.
        SecurityContext.forgetRole(m.getRoleId());
        SecRows.update(ctx, "INSERT INTO tsec_cma_cap_role_object_map (cma_company_id, cma_role_id, cma_obg_id, cma_oac_id)"
            + " VALUES (?, ?, ?, ?)", Integer.valueOf(m.getCompanyId()), Integer.valueOf(m.getRoleId()),
            Integer.valueOf(m.getObjectGroupId()), Integer.valueOf(m.getObjectActionId()));
    }

    public static int delByRoleAndGroup(AustinContext ctx, int roleId, int objectGroupId) {
        SecurityContext.forgetRole(roleId);
        // Returns the number of rows deleted, which is 0 when the role had none in that group.
        return SecRows.update(ctx, "DELETE FROM tsec_cma_cap_role_object_map WHERE cma_role_id = ? AND cma_obg_id = ?",
            Integer.valueOf(roleId), Integer.valueOf(objectGroupId));
    }

    private static GenSecCmaCapRoleObjectMap[] toArray(List rows) {
        // Copies the untyped list into a typed array; an empty list gives an empty array.
        return (GenSecCmaCapRoleObjectMap[]) rows.toArray(new GenSecCmaCapRoleObjectMap[rows.size()]);
    }
}
