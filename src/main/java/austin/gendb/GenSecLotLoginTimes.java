/*
 * Holds one login session as fixed values: the session, user and company ids, the login and logout
 * times, the logout method and the service name. The constructor sets them once, and getters read
 * them.
 */
package austin.gendb;

import java.util.Date;

/** A row of tsec_lot_login_times: one login of a user, with its logout. */
public class GenSecLotLoginTimes {
    private final int sessionId;
    private final int userId;
    private final int companyId;
    private final Date loginTime;
    private final Date logoutTime;
    private final String logoutMethod;
    private final String serviceName;

    /**
     * The strings and dates are stored as given, with no replacement of nulls and no copying of
     * the Date objects.
     */
    public GenSecLotLoginTimes(int sessionId, int userId, int companyId, Date loginTime, Date logoutTime, String logoutMethod,
                               String serviceName) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.companyId = companyId;
        this.loginTime = loginTime;
        this.logoutTime = logoutTime;
        this.logoutMethod = logoutMethod;
        this.serviceName = serviceName;
    }

    public int getSessionId() { return sessionId; }
    public int getUserId() { return userId; }
    public int getCompanyId() { return companyId; }
    public Date getLoginTime() { return loginTime; }
    public Date getLogoutTime() { return logoutTime; }
    public String getLogoutMethod() { return logoutMethod; }
    public String getServiceName() { return serviceName; }
}
