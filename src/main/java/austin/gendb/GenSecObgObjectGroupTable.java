/*
 * Reads a company's access groups through SecRows and the shared READER, either all of them in
 * display order or one by id.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads tsec_obg_object_group. */
public class GenSecObgObjectGroupTable {
    private static final String SELECT = "SELECT obg_id, obg_company_id, obg_name, obg_is_default FROM tsec_obg_object_group ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            // obg_is_default counts as true only when the column is exactly 1.
            return new GenSecObgObjectGroup(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getInt(4) == 1);
        }
    };

    protected GenSecObgObjectGroupTable() {
    }

    /** The company's groups, the default group first. */
    public static GenSecObgObjectGroup[] getAll(AustinContext ctx, int companyId) {
        // Sorting obg_is_default in descending order puts 1 before 0. Within each part, UPPER
        // makes names sort without regard to case, so "alpha" comes before "Beta".
        List rows = SecRows.query(ctx, SELECT + "WHERE obg_company_id = ? ORDER BY obg_is_default DESC, UPPER(obg_name)", READER,
            Integer.valueOf(companyId));
        return (GenSecObgObjectGroup[]) rows.toArray(new GenSecObgObjectGroup[rows.size()]);
    }

    public static GenSecObgObjectGroup getById(AustinContext ctx, int id) {
        // Looks the group up by id alone, with no company filter, unlike getAll.
        return (GenSecObgObjectGroup) SecRows.first(ctx, SELECT + "WHERE obg_id = ?", READER, Integer.valueOf(id));
    }
}
