/*
 * Runs the user queries and changes through SecRows, mapping each selected row to a GenSecScuUser
 * with READER. Lookups return a single user or null, or arrays sorted by upper-cased user name.
 * The password hash is written by insert and updPassword but never selected. The notify e-mail is
 * written only by updNotifyEmail, and the logging flag after insert only by the setActivityLogging
 * methods.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads and writes tsec_scu_user (passwords are stored hashed, see austin.security.Password). */
public class GenSecScuUserTable {
    /**
     * The 13 columns must stay in step with the rs indexes in READER, and scu_password is left out
     * on purpose of reading.
     */
    private static final String SELECT = "SELECT scu_user_id, scu_company_id, scu_username, scu_first_name, scu_last_name,"
        + " scu_title, scu_email, scu_address, scu_phone, scu_fax, scu_notify_email, scu_log_flag, scu_enabled FROM tsec_scu_user ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            GenSecScuUser u = new GenSecScuUser();
            u.setUserId(rs.getInt(1));
            u.setCompanyId(rs.getInt(2));
            u.setUsername(rs.getString(3));
            u.setFirstName(rs.getString(4));
            u.setLastName(rs.getString(5));
            u.setUserTitle(rs.getString(6));
            u.setUserEmail(rs.getString(7));
            u.setUserAddress(rs.getString(8));
            u.setUserPhone(rs.getString(9));
            u.setUserFax(rs.getString(10));
            u.setNotifyEmail(rs.getString(11));
            u.setLogFlag(rs.getInt(12));
            // Only the exact text "Y" enables the user; "N", "y" and SQL NULL all give false.
            u.setEnabled("Y".equals(rs.getString(13)));
            return u;
        }
    };

    protected GenSecScuUserTable() {
    }

    public static GenSecScuUser getById(AustinContext ctx, int userId) {
        // Returns null when no user has that id.
        return (GenSecScuUser) SecRows.first(ctx, SELECT + "WHERE scu_user_id = ?", READER, Integer.valueOf(userId));
    }

    /** The company's user of that name (names are compared ignoring case), or null. */
    public static GenSecScuUser getByUsername(AustinContext ctx, int companyId, String username) {
        // UPPER on both sides makes "Jdoe" match a stored "JDOE"; if several match, the first
        // returned row wins.
        return (GenSecScuUser) SecRows.first(ctx, SELECT + "WHERE scu_company_id = ? AND UPPER(scu_username) = UPPER(?)",
            READER, Integer.valueOf(companyId), username);
    }

    public static GenSecScuUser[] getByCompanyOrderedUsername(AustinContext ctx, int companyId) {
        // Sorting by UPPER(scu_username) ignores case; an unknown company gives an empty array.
        return toArray(SecRows.query(ctx, SELECT + "WHERE scu_company_id = ? ORDER BY UPPER(scu_username)", READER,
            Integer.valueOf(companyId)));
    }

    /** The users holding a role, by user name. */
    public static GenSecScuUser[] getByRole(AustinContext ctx, int roleId) {
        // The user ids come from the user role map for that role; there is no company filter.
        return toArray(SecRows.query(ctx, SELECT + "WHERE scu_user_id IN (SELECT urm_user_id FROM tsec_urm_user_role_map"
            + " WHERE urm_role_id = ?) ORDER BY UPPER(scu_username)", READER, Integer.valueOf(roleId)));
    }

    /** The company's users filed under an organization (tsec_uom_user_org_map), by user name. */
    public static GenSecScuUser[] getByOrganization(AustinContext ctx, int companyId, int organizationId) {
        // The organization id is matched against uom_cat_id, and the user must also belong to the
        // given company.
        return toArray(SecRows.query(ctx, SELECT + "WHERE scu_company_id = ? AND scu_user_id IN (SELECT uom_user_id FROM tsec_uom_user_org_map"
            + " WHERE uom_cat_id = ?) ORDER BY UPPER(scu_username)", READER, Integer.valueOf(companyId), Integer.valueOf(organizationId)));
    }

    /** Inserts the user with a new id (set into the user) and the hash of the password. */
    public static void insert(AustinContext ctx, GenSecScuUser u, String passwordHash) {
        // The sequence value is set into u before the INSERT, so the caller reads the new id from
        // u.getId() afterwards, even if the INSERT then throws.
        u.setUserId(SecRows.nextVal(ctx, "seq_scu_user_id"));
        // The notify e-mail is not among the inserted columns; enabled is written as "Y" or "N",
        // as READER expects.
        SecRows.update(ctx, "INSERT INTO tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name,"
            + " scu_last_name, scu_title, scu_email, scu_address, scu_phone, scu_fax, scu_log_flag, scu_enabled)"
            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            Integer.valueOf(u.getId()), Integer.valueOf(u.getCompanyId()), u.getUsername(), passwordHash, u.getFirstName(),
            u.getLastName(), u.getUserTitle(), u.getUserEmail(), u.getUserAddress(), u.getUserPhone(), u.getUserFax(),
            Integer.valueOf(u.getLogFlag()), u.isEnabled() ? "Y" : "N");
    }

    /** Stores the profile fields (name, title, e-mail, address, phone, fax). */
    public static int updateProfile(AustinContext ctx, GenSecScuUser u) {
        // The user name is updated as well; the password, logging flag, enabled state and notify
        // e-mail are left unchanged.
        return SecRows.update(ctx, "UPDATE tsec_scu_user SET scu_username = ?, scu_first_name = ?, scu_last_name = ?, scu_title = ?,"
            + " scu_email = ?, scu_address = ?, scu_phone = ?, scu_fax = ? WHERE scu_user_id = ?",
            u.getUsername(), u.getFirstName(), u.getLastName(), u.getUserTitle(), u.getUserEmail(), u.getUserAddress(),
            u.getUserPhone(), u.getUserFax(), Integer.valueOf(u.getId()));
    }

    public static int updPassword(AustinContext ctx, int userId, String passwordHash) {
        // The caller passes an already hashed value, which is stored unchanged.
        return SecRows.update(ctx, "UPDATE tsec_scu_user SET scu_password = ? WHERE scu_user_id = ?", passwordHash, Integer.valueOf(userId));
    }

    public static int setEnabled(AustinContext ctx, int userId, boolean enabled) {
        // Writes the same "Y"/"N" encoding that insert uses and READER decodes.
        return SecRows.update(ctx, "UPDATE tsec_scu_user SET scu_enabled = ? WHERE scu_user_id = ?", enabled ? "Y" : "N",
            Integer.valueOf(userId));
    }

    /** Deletes the user (its role map rows go with it). */
    public static int delete(AustinContext ctx, int userId) {
        // Only the tsec_scu_user row is deleted here; the returned count is 0 when no user has
        // that id.
        return SecRows.update(ctx, "DELETE FROM tsec_scu_user WHERE scu_user_id = ?", Integer.valueOf(userId));
    }

    /** Stores the user's activity logging flag. */
    public static int setActivityLogging(AustinContext ctx, GenSecScuUser u) {
        // Only u's id and logging flag are used; the other fields of u are ignored.
        return SecRows.update(ctx, "UPDATE tsec_scu_user SET scu_log_flag = ? WHERE scu_user_id = ?", Integer.valueOf(u.getLogFlag()),
            Integer.valueOf(u.getId()));
    }

    /** Gives every user the activity logging flag of u. */
    public static void setActivityLoggingForAll(AustinContext ctx, GenSecScuUser u) {
        // There is no WHERE clause, so every user of every company gets the flag.
        SecRows.update(ctx, "UPDATE tsec_scu_user SET scu_log_flag = ?", Integer.valueOf(u.getLogFlag()));
    }

    /** Gives every user of u's company the activity logging flag of u. */
    public static void setActivityLoggingForCompany(AustinContext ctx, GenSecScuUser u) {
        // The company comes from u.getCompanyId(), so u has to carry the right company id, not
        // just a flag.
        SecRows.update(ctx, "UPDATE tsec_scu_user SET scu_log_flag = ? WHERE scu_company_id = ?", Integer.valueOf(u.getLogFlag()),
            Integer.valueOf(u.getCompanyId()));
    }

    public static int updNotifyEmail(AustinContext ctx, GenSecScuUser u) {
        // Since nn maps null to "", clearing the address stores "" rather than NULL.
        return SecRows.update(ctx, "UPDATE tsec_scu_user SET scu_notify_email = ? WHERE scu_user_id = ?", u.getNotifyEmail(),
            Integer.valueOf(u.getId()));
    }

    /**
     * The typed array passed to toArray makes the cast hold; an empty list gives a zero-length
     * array.
     */
    private static GenSecScuUser[] toArray(List rows) {
        return (GenSecScuUser[]) rows.toArray(new GenSecScuUser[rows.size()]);
    }
}
