package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Named values of a company (tsec_cpa_company_attributes): COMPANY_LOCALES, CALENDAR_EVENTS, ... */
public class GenSecCpaCompanyAttributesTable {
    public static final String COMPANY_LOCALES = "COMPANY_LOCALES";
    public static final String CALENDAR_EVENTS = "CALENDAR_EVENTS";

    protected GenSecCpaCompanyAttributesTable() {
    }

    /** The company's value of the attribute, or null when it has none. */
    public static String get(AustinContext ctx, int companyId, String name) {
        return (String) SecRows.first(ctx, "SELECT cpa_value FROM tsec_cpa_company_attributes WHERE cpa_company_id = ? AND cpa_name = ?",
            new SecRows.Reader() {
                public Object read(ResultSet rs) throws SQLException {
                    String v = rs.getString(1);
                    // A stored NULL reads as "", so a null from get() only ever means there is no
                    // row.
                    return v == null ? "" : v;
                }
            }, Integer.valueOf(companyId), name);
    }

    /** Sets the company's value of the attribute (null removes it). */
    public static void set(AustinContext ctx, int companyId, String name, String value) {
        // The delete clears every earlier value, so after set() the attribute has at most one row.
        SecRows.update(ctx, "DELETE FROM tsec_cpa_company_attributes WHERE cpa_company_id = ? AND cpa_name = ?", Integer.valueOf(companyId),
            name);
        // A null value leaves the attribute removed. An empty string is stored as given.
        if (value != null) {
            SecRows.update(ctx, "INSERT INTO tsec_cpa_company_attributes (cpa_company_id, cpa_name, cpa_value) VALUES (?, ?, ?)",
                Integer.valueOf(companyId), name, value);
        }
    }
}
