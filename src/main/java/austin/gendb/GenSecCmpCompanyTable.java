/*
 * Looks up companies through SecRows: all of them sorted, or one by code or by id. Each row
 * becomes a GenSecCmpCompany through the shared READER.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads tsec_cmp_company. */
public class GenSecCmpCompanyTable {
    /** The company id a row takes when none is given: none (-1). */
    public static final Object COMPANY_ID_DEFAULT_VALUE = Integer.valueOf(-1);

    private static final String SELECT =
        "SELECT cmp_company_id, cmp_company_code, cmp_company_name, cmp_company_type, cmp_is_austin FROM tsec_cmp_company ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            // cmp_is_austin counts as true only when it is exactly 1; a 0, any other number, or a
            // NULL (which getInt reads as 0) gives false.
            return new GenSecCmpCompany(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getInt(5) == 1);
        }
    };

    protected GenSecCmpCompanyTable() {
    }

    public static GenSecCmpCompany[] getAllOrderByTypeName(AustinContext ctx) {
        // Sorted by company type first, then by name within each type.
        return toArray(SecRows.query(ctx, SELECT + "ORDER BY cmp_company_type, cmp_company_name", READER));
    }

    public static GenSecCmpCompany getByCode(AustinContext ctx, String code) {
        return (GenSecCmpCompany) SecRows.first(ctx, SELECT + "WHERE cmp_company_code = ?", READER, code);
    }

    public static GenSecCmpCompany getById(AustinContext ctx, int companyId) {
        return (GenSecCmpCompany) SecRows.first(ctx, SELECT + "WHERE cmp_company_id = ?", READER, Integer.valueOf(companyId));
    }

    private static GenSecCmpCompany[] toArray(List rows) {
        // Copies the untyped list into a typed array; an empty list gives an empty array.
        return (GenSecCmpCompany[]) rows.toArray(new GenSecCmpCompany[rows.size()]);
    }
}
