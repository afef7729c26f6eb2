package austin.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import austin.context.AustinContext;
import austin.db.DB;
import austin.logger.Logger;
import austin.security.interfaces.IUserData;
import austin.util.Configuration;

/**
 * Kept in the session (attribute "LoginLogoutListener") from a login on: records the login in
 * tsec_lot_login_times when bound, and the logout time when the session ends ('U' when the user
 * signed out or logged in again in the same session, 'T' on time-out; 'S' when the server
 * stopped, see closeOpenLogins). The service name is the setting service_name.
 */
public class LoginLogoutListener implements HttpSessionBindingListener, java.io.Serializable {

    private final int userId;
    private final int companyId;
    /**
     * volatile because binding and unbinding can run on different threads.
     */
    private volatile int sessionId = -1;
    private volatile boolean loggedOutManually;

    public LoginLogoutListener(AustinContext ctx) {
        // The security context must be an IUserData. User and company are fixed at construction.
        IUserData user = (IUserData) ctx.getSecurityContext();
        this.userId = user.getUserId();
        this.companyId = user.getCompanyId();
    }

    /** The user signed out (the logout is recorded as 'U'). */
    public void setUserLoggedOutManually(boolean manually) {
        loggedOutManually = manually;
    }

    /** The login's row id in tsec_lot_login_times (-1 before it is recorded). */
    public int getSessionId() {
        return sessionId;
    }

    public void valueBound(HttpSessionBindingEvent event) {
        // Binding again does not record a second login.
        if (sessionId >= 0) {
            return;
        }
        try (Connection c = DB.getConnection()) {
            int id;
            // The id is drawn from the sequence first, so it is known without reading the row
            // back.
            try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT seq_lot_session_id.NEXTVAL FROM DUAL")) {
                rs.next();
                id = rs.getInt(1);
            }
            try (PreparedStatement st = c.prepareStatement("INSERT INTO tsec_lot_login_times (lot_session_id, lot_user_id,"
                + " lot_company_id, lot_login_time, lot_service_name) VALUES (?, ?, ?, ?, ?)")) {
                st.setInt(1, id);
                st.setInt(2, userId);
                st.setInt(3, companyId);
                st.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
                st.setString(5, Configuration.getValue("service_name", "appsvr"));
                st.executeUpdate();
            }
            // Set only after the insert succeeds. On failure it stays -1, so valueUnbound records
            // nothing and a later bind tries again.
            sessionId = id;
        } catch (SQLException e) {
            // Failures are logged, not thrown, so the login itself goes on.
            Logger.getLogger("austin.security").error("cannot record login of user " + userId, e);
        }
    }

    /**
     * Ends the logins this service recorded that are still open: sessions do not survive a
     * restart, so at start they are closed with the start time and method 'S' (server stopped).
     */
    public static void closeOpenLogins() {
        // Limited to this service's rows, so other services sharing the table keep their open
        // logins. It must run before this service records new logins, or those would be closed
        // too.
        try (Connection c = DB.getConnection(); PreparedStatement st = c.prepareStatement("UPDATE tsec_lot_login_times"
            + " SET lot_logout_time = ?, lot_logout_method = 'S' WHERE lot_logout_time IS NULL AND lot_service_name = ?")) {
            st.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            st.setString(2, Configuration.getValue("service_name", "appsvr"));
            st.executeUpdate();
        } catch (SQLException e) {
            Logger.getLogger("austin.security").error("cannot close the open logins", e);
        }
    }

    /** A new login in the same session put another listener in its place. */
    private boolean replacedByNewLogin(HttpSessionBindingEvent event) {
        try {
            // When a new login replaces this listener, the session already holds the new value.
            // After a removal it holds none.
            Object now = event.getSession().getAttribute(event.getName());
            return now != null && now != this;
        } catch (IllegalStateException e) {
            return false; // the session is being invalidated
        }
    }

    public void valueUnbound(HttpSessionBindingEvent event) {
        if (sessionId < 0) {
            return;
        }
        try (Connection c = DB.getConnection(); PreparedStatement st = c.prepareStatement("UPDATE tsec_lot_login_times"
            + " SET lot_logout_time = ?, lot_logout_method = ? WHERE lot_session_id = ? AND lot_logout_time IS NULL")) {
            st.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            // Parsed as (manually or replaced) ? "U" : "T".
            st.setString(2, loggedOutManually || replacedByNewLogin(event) ? "U" : "T");
            st.setInt(3, sessionId);
            st.executeUpdate();
        } catch (SQLException e) {
            Logger.getLogger("austin.security").error("cannot record logout of user " + userId, e);
        }
    }
}
