/*
 * Drives the login page and a few core pages over HTTP against the shared TestServer. The tests
 * check markers in the response bodies and, around sign-out and a repeated login, the login-time,
 * user-activity and page-profile rows the server writes.
 */
package austin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;

import org.junit.jupiter.api.Test;

/** The jobs of the core pages: login, refusals, return after login, no privilege, sign-out, logs. */
class LoginTest {

    /**
     * The assertions test with contains, so these texts must match the server's messages exactly.
     */
    static final String INVALID = "Invalid username/password/company code.";
    static final String NO_PRIVILEGE = "You do not have privilege to access this page.";

    /**
     * Each call posts the chk_login form on the given client; redirects in the answer are not
     * followed.
     */
    static TestServer.Response login(TestServer.Client c, String user, String pw, String company) {
        return c.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", user, "password", pw, "company_code", company);
    }

    @Test
    void loginLandsOnTheMenuView() {
        TestServer.Response r = login(TestServer.client(), "Admin", "admin", "trigo");
        assertEquals(200, r.status);
        // name=rightframe marks the frame page of the menu view that follows a successful login.
        assertTrue(r.body.contains("name=rightframe"), r.body);
        assertFalse(r.body.contains(INVALID));
    }

    @Test
    void wrongPasswordCompanyOrTrigoRootIsRefused() {
        // A fresh client asking for the root is pointed to the login page.
        assertTrue(TestServer.client().get("/").body.contains("enterLogin.jsp"));
        assertTrue(login(TestServer.client(), "Admin", "wrong", "trigo").body.contains(INVALID));
        assertTrue(login(TestServer.client(), "Admin", "admin", "other").body.contains(INVALID));
        // trigo_root is refused with the same message as wrong credentials.
        assertTrue(login(TestServer.client(), "trigo_root", "x", "trigo_root").body.contains(INVALID));
    }

    @Test
    void pageOpenedLoggedOutReturnsAfterLogin() {
        TestServer.Client c = TestServer.client();
        // The logged-out request is answered with the login form. The same client, holding the
        // same cookies, then logs in and lands on the page it first asked for, recognised by
        // error_display_top.gif.
        TestServer.Response r = c.get("/utils/show_error.jsp");
        assertTrue(r.body.contains("chk_login_form"), r.body);
        r = login(c, "jsmith", "jsmith", "trigo");
        assertTrue(r.body.contains("error_display_top.gif"), r.body);
    }

    @Test
    void pageWithoutViewRightShowsNoPrivilege() {
        // jsmith lacks the view right for the users page, while Admin is let through to
        // change_look.
        assertTrue(TestServer.login("jsmith", "jsmith").get("/administration/display_users.jsp").body.contains(NO_PRIVILEGE));
        assertFalse(TestServer.login("Admin", "admin").get("/utils/change_look.jsp").body.contains(NO_PRIVILEGE));
    }

    @Test
    void signOutEndsTheSessionAndRecordsHitsAndLoginTimes() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        // These queries take Admin to be user id 2; this row is the session just opened by the
        // login.
        String lot = TestServer.query("SELECT MAX(lot_session_id) FROM tsec_lot_login_times WHERE lot_user_id = 2")[0][0];
        c.get("/utils/noPrivilege.jsp");
        TestServer.Response r = c.get("/utils/signout.jsp");
        // The client follows no redirects, so the sign-out answer itself shows the 302 and its
        // target.
        assertEquals(302, r.status);
        assertEquals("/index.html", r.location);
        assertTrue(c.get("/utils/noPrivilege.jsp").body.contains("chk_login_form"));
        String[][] row = TestServer.query("SELECT lot_login_time, lot_logout_time, lot_logout_method FROM tsec_lot_login_times"
            + " WHERE lot_session_id = ?", lot);
        // The signed-out session has both times filled and logout method U.
        assertTrue(row[0][0] != null && row[0][1] != null && "U".equals(row[0][2]));
        // Comparing the count as a string works because any non-zero count text sorts after "0".
        assertTrue(TestServer.query("SELECT COUNT(*) FROM tsec_log_useractivity WHERE log_user_id = 2")[0][0].compareTo("0") > 0);
        assertTrue(TestServer.query("SELECT COUNT(*) FROM tpfm_ppr_profile WHERE ppr_name = 'Page::/utils/noPrivilege.jsp'")[0][0]
            .compareTo("0") > 0);
    }

    @Test
    void loginRenewsTheSessionAndEndsTheFormerLogin() throws Exception {
        // A plain HttpClient without a cookie manager, so the session cookie is carried by hand.
        HttpClient h = HttpClient.newHttpClient();
        String base = "http://localhost:" + TestServer.port();
        // Keeps only the name=value part of the first Set-Cookie, issued before any login.
        String cookie = h.send(HttpRequest.newBuilder(URI.create(base + "/utils/enterLogin.jsp")).build(), BodyHandlers.ofString())
            .headers().firstValue("Set-Cookie").get().split(";")[0];
        h.send(HttpRequest.newBuilder(URI.create(base + "/utils/enterLogin.jsp")).header("Cookie", cookie)
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("doit=chk_login&username=Admin&password=admin&company_code=trigo")).build(),
            BodyHandlers.ofString());
        String page = h.send(HttpRequest.newBuilder(URI.create(base + "/utils/noPrivilege.jsp")).header("Cookie", cookie).build(),
            BodyHandlers.ofString()).body();
        // Logging in must issue a new session, so the id known before the login is still logged
        // out.
        assertTrue(page.contains("chk_login_form"), "the session id known before the login stays logged out");

        TestServer.Client c = TestServer.login("Admin", "admin");
        String lot = TestServer.query("SELECT MAX(lot_session_id) FROM tsec_lot_login_times WHERE lot_user_id = 2")[0][0];
        // Logging in again on the same client ends the former session, whose row then shows logout
        // method U.
        assertTrue(login(c, "Admin", "admin", "trigo").body.contains("name=rightframe"));
        assertEquals("U", TestServer.query("SELECT lot_logout_method FROM tsec_lot_login_times WHERE lot_session_id = ?", lot)[0][0]);
    }

    @Test
    void errorPageIsStatic() {
        assertTrue(TestServer.client().get("/utils/error.jsp").body.contains("A Server Error Has Occurred"));
    }
}
