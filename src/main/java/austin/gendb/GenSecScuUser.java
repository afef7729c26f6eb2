/*
 * Holds one user row as a mutable bean, which the table class fills from a query or reads when
 * inserting and updating. Ids start at -1, strings at "", the logging flag at 0 and enabled at
 * true. Each string setter goes through nn, so no text getter returns null.
 */
package austin.gendb;

/** A row of tsec_scu_user (the password hash is not read). */
public class GenSecScuUser {
    /**
     * Stays -1 until set; GenSecScuUserTable.insert overwrites it with a sequence value.
     */
    private int userId = -1;
    private int companyId = -1;
    private String username = "";
    private String firstName = "";
    private String lastName = "";
    private String userTitle = "";
    private String userEmail = "";
    private String userAddress = "";
    private String userPhone = "";
    private String userFax = "";
    private String notifyEmail = "";
    /**
     * An int whose meaning is not set here; the table class writes it to scu_log_flag unchanged.
     */
    private int logFlag;
    /**
     * Defaults to true; in the database this is stored as "Y" or "N".
     */
    private boolean enabled = true;

    public GenSecScuUser() {
    }

    /** The user id as text (pages build names and values from it); getId() gives the number. */
    public String getUserId() { return String.valueOf(userId); }
    /**
     * Returns the numeric id that the table class binds in its WHERE clauses; with the default -1,
     * getUserId gives "-1".
     */
    public int getId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getCompanyId() { return companyId; }
    public void setCompanyId(int companyId) { this.companyId = companyId; }
    public String getUsername() { return username; }
    public void setUsername(String s) { this.username = nn(s); }
    public String getFirstName() { return firstName; }
    public void setFirstName(String s) { this.firstName = nn(s); }
    public String getLastName() { return lastName; }
    public void setLastName(String s) { this.lastName = nn(s); }
    public String getUserTitle() { return userTitle; }
    public void setUserTitle(String s) { this.userTitle = nn(s); }
    public String getUserEmail() { return userEmail; }
    public void setUserEmail(String s) { this.userEmail = nn(s); }
    public String getUserAddress() { return userAddress; }
    public void setUserAddress(String s) { this.userAddress = nn(s); }
    public String getUserPhone() { return userPhone; }
    public void setUserPhone(String s) { this.userPhone = nn(s); }
    public String getUserFax() { return userFax; }
    public void setUserFax(String s) { this.userFax = nn(s); }
    public String getNotifyEmail() { return notifyEmail; }
    public void setNotifyEmail(String s) { this.notifyEmail = nn(s); }
    public int getLogFlag() { return logFlag; }
    public void setLogFlag(int logFlag) { this.logFlag = logFlag; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /**
     * Maps null to "" for every string setter.
     */
    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
