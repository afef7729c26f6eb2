/*
 * Reads, adds and removes user-to-role links through SecRows, mapping rows with READER into
 * GenSecUrmUserRoleMap objects.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads and writes tsec_urm_user_role_map. */
public class GenSecUrmUserRoleMapTable {
    private static final String SELECT = "SELECT urm_company_id, urm_user_id, urm_role_id FROM tsec_urm_user_role_map ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenSecUrmUserRoleMap(rs.getInt(1), rs.getInt(2), rs.getInt(3));
        }
    };

    protected GenSecUrmUserRoleMapTable() {
    }

    public static GenSecUrmUserRoleMap[] getByRole(AustinContext ctx, int roleId) {
        // There is no ORDER BY, so the links come back in whatever order the database returns
        // them.
        return toArray(SecRows.query(ctx, SELECT + "WHERE urm_role_id = ?", READER, Integer.valueOf(roleId)));
    }

    public static GenSecUrmUserRoleMap[] getByUser(AustinContext ctx, int userId) {
        // This is also unordered; an empty array means the user holds no role.
        return toArray(SecRows.query(ctx, SELECT + "WHERE urm_user_id = ?", READER, Integer.valueOf(userId)));
    }

    public static void insert(AustinContext ctx, GenSecUrmUserRoleMap map) {
        // Inserts exactly the given triple, so calling it twice with the same map gives two rows
        // unless the database rejects it.
        SecRows.update(ctx, "INSERT INTO tsec_urm_user_role_map (urm_company_id, urm_user_id, urm_role_id) VALUES (?, ?, ?)",
            Integer.valueOf(map.getCompanyId()), Integer.valueOf(map.getUserId()), Integer.valueOf(map.getRoleId()));
    }

    public static int delByUser(AustinContext ctx, int userId) {
        // Removes all of the user's links in every company and returns how many rows went.
        return SecRows.update(ctx, "DELETE FROM tsec_urm_user_role_map WHERE urm_user_id = ?", Integer.valueOf(userId));
    }

    private static GenSecUrmUserRoleMap[] toArray(List rows) {
        // The typed array passed to toArray makes the cast hold.
        return (GenSecUrmUserRoleMap[]) rows.toArray(new GenSecUrmUserRoleMap[rows.size()]);
    }
}
