/*
 * Carries one user row joined with its company and exposes it through the IUserData getters plus
 * password and enabled checks. Callers supply the WHERE clause and its parameters. find runs the
 * single query and reads the first matching row, by column position, into a new instance.
 */
package austin.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import austin.security.interfaces.IUserData;

/** A user as stored in tsec_scu_user, with the company's code and name. */
public class UserData implements IUserData {

    /**
     * Ends with a space so that a where clause can be appended directly; the column order here
     * fixes the indexes 1 to 16 that find reads, so any column added or moved must be mirrored
     * there.
     */
    static final String SELECT = "SELECT u.scu_user_id, u.scu_company_id, u.scu_username, u.scu_first_name,"
        + " u.scu_last_name, u.scu_title, u.scu_email, u.scu_phone, u.scu_fax, u.scu_address, u.scu_log_flag,"
        + " c.cmp_company_code, c.cmp_company_name, c.cmp_is_austin, u.scu_password, u.scu_enabled"
        + " FROM tsec_scu_user u JOIN tsec_cmp_company c ON c.cmp_company_id = u.scu_company_id ";

    /** No user: id -1, no names. */
    public static final UserData NOBODY = new UserData();

    /**
     * Both ids default to -1, which is what NOBODY and any instance not filled by find report.
     */
    int userId = -1;
    int companyId = -1;
    String username;
    String firstName;
    String lastName;
    String title;
    String email;
    String phone;
    String fax;
    String address;
    int logFlag;
    String companyCode;
    String companyName;
    boolean austin;
    String passwordHash;
    boolean enabled;

    /** The user matching the where clause (starting with "WHERE"), or null. */
    public static UserData find(Connection c, String where, Object... params) throws SQLException {
        // The where text is concatenated into the SQL, so values belong in params, bound in order
        // to placeholders 1, 2, ...; for example find(c, "WHERE u.scu_username = ?", name).
        try (PreparedStatement st = c.prepareStatement(SELECT + where)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                // No matching row gives null; when several rows match, only the first one the
                // database returns is used.
                if (!rs.next()) {
                    return null;
                }
                UserData u = new UserData();
                u.userId = rs.getInt(1);
                u.companyId = rs.getInt(2);
                u.username = rs.getString(3);
                u.firstName = rs.getString(4);
                u.lastName = rs.getString(5);
                u.title = rs.getString(6);
                u.email = rs.getString(7);
                u.phone = rs.getString(8);
                u.fax = rs.getString(9);
                u.address = rs.getString(10);
                u.logFlag = rs.getInt(11);
                u.companyCode = rs.getString(12);
                u.companyName = rs.getString(13);
                // cmp_is_austin counts as true only when it reads as 1; any other number gives
                // false, and so does SQL NULL, which reads as 0.
                u.austin = rs.getInt(14) == 1;
                u.passwordHash = rs.getString(15);
                // Enabled only for exactly "Y"; lower case, any other value and NULL all give
                // false.
                u.enabled = "Y".equals(rs.getString(16));
                return u;
            }
        }
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getEffCmpCode() {
        return companyCode;
    }

    /**
     * The effective company is the user's own company: the id, code and name all come from the
     * joined row.
     */
    public int getEffCmpId() {
        return companyId;
    }

    public String getEffCmpName() {
        return companyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getLogFlag() {
        return logFlag;
    }

    public String getUserAddress() {
        return address;
    }

    public String getUserEmail() {
        return email;
    }

    public String getUserFax() {
        return fax;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserPhone() {
        return phone;
    }

    public String getUserTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    /** The company's code. */
    public String getCompanyCode() {
        return companyCode;
    }

    public boolean isAustin() {
        return austin;
    }

    public boolean passwordMatches(String password) {
        // Hands the given password and the stored hash to Password.matches; this object holds no
        // plain password.
        return Password.matches(password, passwordHash);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
