package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Reads and writes tsec_rat_role_attributes (rat_company_id, rat_role_id, rat_name, rat_attr_value).
 * inst() is the row factory handed to queries: fromRows turns rows of those four columns into rows.
 */
public class GenSecRatRoleAttributesTable {
    /**
     * The one instance inst() returns, as Object, for callers that pass a row factory to queries.
     */
    private static final GenSecRatRoleAttributesTable INSTANCE = new GenSecRatRoleAttributesTable();
    private static final String SELECT = "SELECT rat_company_id, rat_role_id, rat_name, rat_attr_value FROM tsec_rat_role_attributes ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            // Column order follows SELECT; getInt reads a NULL id as 0.
            return new GenSecRatRoleAttributes(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getString(4));
        }
    };

    protected GenSecRatRoleAttributesTable() {
    }

    public static Object inst() {
        return INSTANCE;
    }

    /** Rows of (company id, role id, name, value) as role attributes. */
    public GenSecRatRoleAttributes[] fromRows(String[][] rows) {
        // A null rows gives an empty array. Each row needs four columns, the first two integer
        // text, or parseInt throws NumberFormatException.
        GenSecRatRoleAttributes[] r = new GenSecRatRoleAttributes[rows == null ? 0 : rows.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = new GenSecRatRoleAttributes(Integer.parseInt(rows[i][0]), Integer.parseInt(rows[i][1]), rows[i][2], rows[i][3]);
        }
        return r;
    }

    /** The role's attributes whose name is LIKE the pattern, by name. */
    public static GenSecRatRoleAttributes[] getByRole(AustinContext ctx, int companyId, int roleId, String namePattern) {
        // namePattern is a LIKE pattern: % and _ are wildcards, so a plain name holding neither
        // matches only itself.
        List rows = SecRows.query(ctx, SELECT + "WHERE rat_company_id = ? AND rat_role_id = ? AND rat_name LIKE ? ORDER BY rat_name",
            READER, Integer.valueOf(companyId), Integer.valueOf(roleId), namePattern);
        return (GenSecRatRoleAttributes[]) rows.toArray(new GenSecRatRoleAttributes[rows.size()]);
    }

    /** Sets the role's attribute (replacing its value). */
    public static void set(AustinContext ctx, int companyId, int roleId, String name, String value) {
        // Deleting first leaves one row for this company, role and name. The delete and the insert
        // are one change only inside an open transaction.
        delete(ctx, companyId, roleId, name);
        SecRows.update(ctx, "INSERT INTO tsec_rat_role_attributes (rat_company_id, rat_role_id, rat_name, rat_attr_value) VALUES (?, ?, ?, ?)",
            Integer.valueOf(companyId), Integer.valueOf(roleId), name, value);
    }

    /**
     * Returns the number of rows removed, 0 when the attribute is not set.
     */
    public static int delete(AustinContext ctx, int companyId, int roleId, String name) {
        return SecRows.update(ctx, "DELETE FROM tsec_rat_role_attributes WHERE rat_company_id = ? AND rat_role_id = ? AND rat_name = ?",
            Integer.valueOf(companyId), Integer.valueOf(roleId), name);
    }
}
