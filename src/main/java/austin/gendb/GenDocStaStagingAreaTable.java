/*
 * Maps the company's staging areas between tdoc_sta_staging_area and GenDocStaStagingArea objects
 * through SecRows. getByCmpId lists them by name, exists counts the rows of one name, and insert
 * adds a row; every query filters by company id.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads and writes tdoc_sta_staging_area. */
public class GenDocStaStagingAreaTable {
    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            // Column positions follow the select's order: 1 is sta_company_id and 2 is sta_name.
            return new GenDocStaStagingArea(rs.getInt(1), rs.getString(2));
        }
    };

    protected GenDocStaStagingAreaTable() {
    }

    /** The company's staging areas by name. */
    public static GenDocStaStagingArea[] getByCmpId(AustinContext ctx, int companyId) {
        List l = SecRows.query(ctx, "SELECT sta_company_id, sta_name FROM tdoc_sta_staging_area WHERE sta_company_id = ? ORDER BY sta_name", READER,
            Integer.valueOf(companyId));
        return (GenDocStaStagingArea[]) l.toArray(new GenDocStaStagingArea[l.size()]);
    }

    /** Whether the company has a staging area of that name. */
    public static boolean exists(AustinContext ctx, int companyId, String name) {
        // Any count above zero gives true, so several rows of one name still read as a single yes.
        // Nothing in insert checks for a duplicate name; exists is the separate query for that.
        return SecRows.intValue(ctx, "SELECT COUNT(*) FROM tdoc_sta_staging_area WHERE sta_company_id = ? AND sta_name = ?", Integer.valueOf(companyId), name) > 0;
    }

    public static void insert(AustinContext ctx, int companyId, String name) {
        SecRows.update(ctx, "INSERT INTO tdoc_sta_staging_area (sta_company_id, sta_name) VALUES (?, ?)", Integer.valueOf(companyId), name);
    }
}
