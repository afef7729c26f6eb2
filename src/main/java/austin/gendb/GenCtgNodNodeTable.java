/*
 * Looks up one attribute row that is valid over a version range. It calls SecRows.query with a
 * reader that maps columns 1 to 4 of each result row to a GenCtgNodNode.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads tctg_nod_node. */
public class GenCtgNodNodeTable {
    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenCtgNodNode(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getString(4));
        }
    };

    protected GenCtgNodNodeTable() {
    }

    /** The attribute of the company holding at versions v1..v2 (the current rows: 999999999), or null. */
    public static GenCtgNodNode getByIdVersion(AustinContext ctx, int companyId, int nodeId, int v1, int v2) {
        // A row matches when it starts at or before v1 and ends at or after v2. For example, a row
        // spanning versions 3 to 999999999 matches v1 = 5, v2 = 5. Only the first match is used.
        List l = SecRows.query(ctx, "SELECT nod_id, nod_spec_id, nod_name, nod_path FROM tctg_nod_node WHERE nod_company_id = ? AND nod_id = ?"
            + " AND nod_version_id <= ? AND nod_next_version_id >= ?", READER,
            Integer.valueOf(companyId), Integer.valueOf(nodeId), Integer.valueOf(v1), Integer.valueOf(v2));
        return l.isEmpty() ? null : (GenCtgNodNode) l.get(0);
    }
}
