/*
 * Drives the user and role administration pages of a running server, mostly as the Admin login,
 * and checks both the returned HTML and the database rows read through TestServer.query. Each page
 * action is a post whose "doit" field picks the job, with the form fields sent as name/value pairs
 * after the path. Most tests make their own users, roles or rows, act on them and delete them
 * again, so the seeded users 2 and 3 and the role Basic (3) stay as the other tests expect.
 * addUser and userId work as a pair: the first posts the add form, and the second finds the new
 * row's id by name for later posts that need userIDField.
 */
package austin.security.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import austin.TestServer;

/** The administration jobs for users and roles, through the running program, as Admin of company trigo. */
class AdminUsersTest {
    /**
     * Most user actions go to this one page, and its "doit" value picks the job.
     */
    static final String CTRL = "/administration/sec_user_role_map.jsp";

    /**
     * Each test calls this once and keeps the returned client for all its Admin posts.
     */
    static TestServer.Client admin() {
        return TestServer.login("Admin", "admin");
    }

    /** Adds a user with role Basic (3); answers the page. */
    static String addUser(TestServer.Client c, String name, String pw, String confirm) {
        return c.post(CTRL, "doit", "add_new_user", "doit2", "add_new_user", "userIDField", "", "user_name", name, "last_name", "L",
            "first_name", "F", "email", name + "@x.org", "new_password", pw, "confirm_password", confirm, "role_stat", "3").body;
    }

    /**
     * Gives the first matching id, or null when no row exists, which lets tests prove that a
     * refused add created nothing.
     */
    static String userId(String name) {
        String[][] r = TestServer.query("SELECT scu_user_id FROM tsec_scu_user WHERE scu_username = ?", name);
        return r.length == 0 ? null : r[0][0];
    }

    @Test
    void listUsersAndUsersOfRole() {
        TestServer.Client c = admin();
        String all = c.get("/administration/sec_users.jsp").body;
        assertTrue(all.contains("Admin") && all.contains("jsmith"), all);
        // Role 2 is the one the page titles 'Admin', and the Basic user must not appear in its
        // list.
        String role = c.post("/administration/display_users_for_role.jsp", "doit", "display_users_for_role", "role_id", "2").body;
        assertTrue(role.contains("Users for role 'Admin'") && !role.contains("jsmith"), role);
    }

    @Test
    void createUserWithRoleAndItsRules() {
        TestServer.Client c = admin();
        assertTrue(addUser(c, "ann", "pw", "pw").contains("New user, ann, added successfully."));
        // The role map row for the new user must carry role 3, the role_stat value that addUser
        // sends.
        assertEquals("3", TestServer.query("SELECT urm_role_id FROM tsec_urm_user_role_map WHERE urm_user_id = ?", userId("ann"))[0][0]);
        assertTrue(addUser(c, "", "pw", "pw").contains("the user name may not be empty"));
        // "ANN" is refused while "ann" exists, so the name check does not depend on letter case.
        assertTrue(addUser(c, "ANN", "pw", "pw").contains("The user name ANN is already taken"));
        assertTrue(addUser(c, "ben", "pw", "other").contains("confirmation must be the same"));
        // The mismatched confirmation must leave no row behind for ben.
        assertEquals(null, userId("ben"));
        // Deleting ann frees the name for the next run of this test.
        c.post(CTRL, "doit", "ok_delete_user", "userIDField", userId("ann"));
    }

    @Test
    void editProfileResetPasswordAndLogIn() {
        TestServer.Client c = admin();
        addUser(c, "cid", "pw", "pw");
        String id = userId("cid");
        // Empty password fields let the save change only the profile, leaving the password as it
        // was.
        String saved = c.post(CTRL, "doit", "save_usr_info", "userIDField", id, "user_name", "cid", "last_name", "Cole",
            "first_name", "Cid", "user_title", "Clerk", "email", "cid@x.org", "new_password", "", "confirm_password", "",
            "role_stat", "3", "hasARole", "true").body;
        assertTrue(saved.contains("User info was successfully updated."), saved);
        // The view page must show the saved title as the value of its input.
        assertTrue(c.post("/administration/user_view.jsp", "doit", "view_user", "userIDField", id).body.contains("value=\"Clerk\""));
        assertTrue(c.post(CTRL, "doit", "reset_password", "userIDField", id, "new_password", "a", "confirm_password", "b").body
            .contains("confirmation must be the same"));
        // This reset succeeds, and the login that follows is the check itself, because a login
        // that fails throws, as disableEnableAndDeleteUser expects.
        c.post(CTRL, "doit", "reset_password", "userIDField", id, "new_password", "new1", "confirm_password", "new1");
        TestServer.login("cid", "new1");
        c.post(CTRL, "doit", "ok_delete_user", "userIDField", id);
    }

    /** Two users with the same password are stored with different salted values, and both log in. */
    @Test
    void samePasswordIsStoredDifferently() {
        TestServer.Client c = admin();
        addUser(c, "eve", "pw", "pw");
        addUser(c, "fay", "pw", "pw");
        // The rows come back in no fixed order, but the check only needs the two stored values to
        // differ, so the order does not matter.
        String[][] r = TestServer.query("SELECT scu_password FROM tsec_scu_user WHERE scu_username IN ('eve', 'fay')");
        assertTrue(!r[0][0].equals(r[1][0]), r[0][0]);
        // Logging in to both accounts shows that each salted value still matches the same plain
        // password.
        TestServer.login("eve", "pw");
        TestServer.login("fay", "pw");
        c.post(CTRL, "doit", "ok_delete_user", "userIDField", userId("eve"));
        c.post(CTRL, "doit", "ok_delete_user", "userIDField", userId("fay"));
    }

    @Test
    void disableEnableAndDeleteUser() {
        TestServer.Client c = admin();
        addUser(c, "dan", "pw", "pw");
        String id = userId("dan");
        assertTrue(c.post(CTRL, "doit", "disable_user", "userIDField", id).body.contains("Disabled user(s): dan."));
        // While the user is disabled, a login with the right password must throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> TestServer.login("dan", "pw"));
        c.post(CTRL, "doit", "enable_user", "userIDField", id);
        // Enabling the user again makes the same login succeed.
        TestServer.login("dan", "pw");
        assertTrue(c.post(CTRL, "doit", "ok_delete_user", "userIDField", id).body.contains("Deleted user(s): dan."));
        assertEquals(null, userId("dan"));
    }

    /** Role Basic's access plus (or without) the view of the user brief page. */
    static String[] basicAccess(boolean withBriefView) {
        // Saving this form replaces role 3's whole set of allowed actions, which is why revoking
        // one right means resending every other right. The fixed fields name the role and group 2
        // as the form does.
        List<String> p = new ArrayList<>(List.of("doit", "ok_edit_role", "roleIDField", "3", "roleNameField", "Basic", "obg_id", "2",
            "mRoleName", "Basic", "mRoleDesc", "Home, menu, site map, look and help pages", "obg_cb_groups", "2,2")); // as the form names them
        // The role's current actions are read back from its map, minus the brief-view right, so
        // that this right is sent once when wanted and not at all otherwise.
        for (String[] r : TestServer.query("SELECT o.oac_name FROM tsec_cma_cap_role_object_map m JOIN tsec_oac_object_action o"
            + " ON o.oac_id = m.cma_oac_id WHERE m.cma_role_id = 3 AND o.oac_name <> 'PAGE_OBJ_USER_BRIEF_VIEW__view'")) {
            // Each allowed action is a checkbox named obg_cb_2_ plus the action name, with the
            // value "on".
            p.add("obg_cb_2_" + r[0]);
            p.add("on");
        }
        if (withBriefView) {
            p.add("obg_cb_2_PAGE_OBJ_USER_BRIEF_VIEW__view");
            p.add("on");
        }
        // The result is a flat name/value array, ready to pass as the post arguments.
        return p.toArray(new String[0]);
    }

    @Test
    void roleViewAccessGivenAndTakenAway() {
        TestServer.Client c = admin();
        TestServer.Client smith = TestServer.login("jsmith", "jsmith");
        String page = "/administration/user_brief_view.jsp?user_id=3";
        String[] access = basicAccess(true);
        // Counting the "on" values counts the checkboxes sent. If role 3 had 5 other actions,
        // access would hold 6 "on" values and the page must report 6, which holds only if no
        // action is sent twice.
        int allowed = java.util.Collections.frequency(java.util.Arrays.asList(access), "on");
        assertTrue(c.post("/administration/role_security_access.jsp", access).body
            .contains("Saved the access privileges of the role (" + allowed + " allowed actions)"), "each group once");
        assertTrue(smith.get(page).body.contains("John Smith's information"));
        // Resending without the brief view takes that right away again.
        c.post("/administration/role_security_access.jsp", basicAccess(false));
        assertTrue(smith.get(page).body.contains("You do not have privilege to access this page."));
    }

    @Test
    void userWithoutTheViewRightChangesNoProfile() {
        TestServer.Client smith = TestServer.login("jsmith", "jsmith");
        // The same profile change is refused both on the profile page and on the user-role map
        // page.
        for (String page : new String[] {"/administration/usr_profile.jsp", CTRL}) {
            assertTrue(smith.post(page, "doit", "modify_usr_profile", "userIDField", "3", "user_name", "jsmith", "last_name", "Smith",
                "first_name", "John", "user_title", "Changed", "email", "jsmith@trigo.example").body.contains("You do not have privilege"), page);
        }
        // The title must still be the seeded one, so neither refused post wrote anything.
        assertEquals("Catalog Editor", TestServer.query("SELECT scu_title FROM tsec_scu_user WHERE scu_user_id = 3")[0][0]);
    }

    /** Only a user of the super company may act for another company; an Admin keeps to their own. */
    @Test
    void switchEffectiveCompany() {
        TestServer.Client c = admin();
        String page = "/administration/adm_eff_company.jsp";
        // An unknown company code fails, and so does the root company code for this Admin.
        assertTrue(c.post(page, "doit", "chg_eff", "req_eff_company_code", "nope").body.contains("could not be set correctly"));
        assertTrue(c.post(page, "doit", "chg_eff", "req_eff_company_code", "trigo_root").body.contains("could not be set correctly"));
        // The Admin may set its own company.
        assertTrue(c.post(page, "doit", "chg_eff", "req_eff_company_code", "trigo").body.contains("set correctly to [Trigo]"));
        // The temporary user gets id 90801 in company 1, with a hashed password so that the login
        // form can check it.
        TestServer.update("INSERT INTO tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password) VALUES (90801, 1, 'eff_root', ?)",
            austin.security.Password.hash("eff_root"));
        TestServer.update("INSERT INTO tsec_urm_user_role_map VALUES (1, 90801, 1)");
        // The finally block removes the role map row and the user even when an assertion fails, so
        // id 90801 is free again.
        try {
            TestServer.Client root = TestServer.client();
            // A fresh client logs in through the login form, because this login needs an explicit
            // company code.
            root.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "eff_root", "password", "eff_root", "company_code", "trigo_root");
            assertTrue(root.post(page, "doit", "chg_eff", "req_eff_company_code", "trigo").body.contains("set correctly to [Trigo]"));
        } finally {
            TestServer.update("DELETE FROM tsec_urm_user_role_map WHERE urm_user_id = 90801");
            TestServer.update("DELETE FROM tsec_scu_user WHERE scu_user_id = 90801");
        }
    }

    /** A bulk delete names the role it could not delete (it has a user) beside the one it deleted. */
    @Test
    void bulkRoleDeleteReportsTheRoleThatStays() {
        TestServer.Client c = admin();
        String page = "/administration/role_security_access.jsp";
        c.post(page, "doit", "add_new_role", "mRoleName", "KeptRole", "mRoleDesc", "x");
        c.post(page, "doit", "add_new_role", "mRoleName", "GoneRole", "mRoleDesc", "x");
        String kept = TestServer.query("SELECT rol_role_id FROM tsec_rol_role WHERE rol_role_name = 'KeptRole'")[0][0];
        String gone = TestServer.query("SELECT rol_role_id FROM tsec_rol_role WHERE rol_role_name = 'GoneRole'")[0][0];
        // Mapping user 3 to KeptRole is what makes its delete fail.
        TestServer.update("INSERT INTO tsec_urm_user_role_map VALUES (2, 3, ?)", Integer.valueOf(kept));
        // The checkbox value packs the roles as id#name joined by "|", for example
        // "41#KeptRole|42#GoneRole".
        String b = c.post(page, "doit", "delete_roles", "role_chkbox", kept + "#KeptRole|" + gone + "#GoneRole").body;
        // The mapping is removed before the assertion, so it is gone whether or not the check
        // passes.
        TestServer.update("DELETE FROM tsec_urm_user_role_map WHERE urm_role_id = ?", Integer.valueOf(kept));
        assertTrue(b.contains("Problem deleting the role: KeptRole") && b.contains("Deleted the role: GoneRole"), b);
    }

    @Test
    void userDetailsFormOffersTheOrganizations() {
        String b = admin().get("/administration/adm_user_details.jsp?user_id=3").body;
        // The form is filled with the user's login and offers organization 1604 among its options.
        assertTrue(b.contains("value='jsmith'") && b.contains("<option value=\"1604\">Organization/Support</option>"), b);
    }

    /** The user page lists the user's organizations; an organization's user list only its users (Admin in Sales, jsmith in Support). */
    @Test
    void organizationsOfAUserAndUsersOfAnOrganization() {
        TestServer.Client c = admin();
        // The list under the Parent Organizations header must start with the user's own
        // organization: Sales for user 2 and Support for user 3.
        assertTrue(c.post("/administration/user_view.jsp", "doit", "view_user", "userIDField", "2").body.contains("Parent Organizations</th></tr>\n<tr><td>Sales</td>"));
        assertTrue(c.post("/administration/user_view.jsp", "doit", "view_user", "userIDField", "3").body.contains("Parent Organizations</th></tr>\n<tr><td>Support</td>"));
        String sales = c.get("/administration/display_users.jsp?organization_id=1603&organization_tree_id=1601").body;
        // The user list for organization 1603 in tree 1601 shows the Admin login but not the Basic
        // user.
        assertTrue(sales.contains("return false\">Admin</a>") && !sales.contains("return false\">jsmith</a>"), sales);
    }

    /** ROLE_MODIFIED is raised after the page's commit and still kept in the audit log. */
    @Test
    void renamedRoleIsAudited() {
        TestServer.Client c = admin();
        // Posting sec_events twice sends two values, which turns on auditing for both role events.
        c.post("/administration/cal_company_preference.jsp", "doit", "submit_pref", "sec_events", "ROLE_ADDED", "sec_events", "ROLE_MODIFIED");
        String page = "/administration/role_security_access.jsp";
        c.post(page, "doit", "add_new_role", "mRoleName", "Auditor", "mRoleDesc", "Reads logs");
        String id = TestServer.query("SELECT rol_role_id FROM tsec_rol_role WHERE rol_role_name = 'Auditor'")[0][0];
        // Renaming Auditor to Auditors through ok_edit_role is what raises ROLE_MODIFIED.
        c.post(page, "doit", "ok_edit_role", "roleIDField", id, "roleNameField", "Auditor", "obg_id", "2", "mRoleName", "Auditors",
            "mRoleDesc", "Reads logs");
        // Exactly one matching audit row must exist, found by the new name inside its description.
        assertEquals(1, TestServer.query("SELECT alo_id FROM taud_alo_audit_log WHERE alo_event_name = 'ROLE_MODIFIED'"
            + " AND alo_description LIKE '%role_name = Auditors,%'").length);
    }

    @Test
    void companyLocalesAndCalendarPreference() {
        TestServer.Client c = admin();
        assertTrue(c.post("/administration/company_attributes.jsp", "doit", "submit_changes", "default_locale", "fr_FR",
            "company_locale", "de_DE").body.contains("Attributes Saved Successfully"));
        // Reloading the page must show the saved company locale as the checked option.
        assertTrue(c.get("/administration/company_attributes.jsp").body.contains("value=de_DE checked"));
        assertTrue(c.post("/administration/cal_company_preference.jsp", "doit", "submit_pref", "sec_events", "ROLE_ADDED").body
            .contains("Events Selection Successfully Saved"));
        assertEquals("ROLE_ADDED", TestServer.query("SELECT cpa_value FROM tsec_cpa_company_attributes WHERE cpa_company_id = 2"
            + " AND cpa_name = 'CALENDAR_EVENTS'")[0][0]);
    }

    @Test
    void mapRoleToScripts() {
        TestServer.Client c = admin();
        String page = "/administration/role_to_script_map.jsp";
        assertTrue(c.post(page, "doit", "save", "role_name", "Basic", "role_id", "3", "selected_script_names", "app_a,app_b").body
            .contains("Mapping successfully updated"));
        // A post without doit redisplays the current mapping for the role.
        assertTrue(c.post(page, "role_name", "Basic", "role_id", "3").body.contains("<option value=\"app_b\">app_b"));
        assertEquals(2, TestServer.query("SELECT rsm_script_name FROM tsec_rsm_role_to_script_map WHERE rsm_role_id = 3").length);
    }

    /** The role console opens a role for editing, its users and its scripts. */
    @Test
    void roleConsoleLeadsToTheRolesPages() {
        TestServer.Client c = admin();
        String console = c.get("/administration/role_console.jsp").body;
        String edit = "/administration/role_security_access.jsp?doit=edit_role&roleIDField=3&roleNameField=Basic&obg_id=2";
        String users = "/administration/sec_user_role_map.jsp?doit=display_users&doit2=display_users_for_role&role_id=3&role_name=Basic";
        // The console must link to editing role 3, to its users, to its scripts and to making a
        // new role in group 2.
        assertTrue(console.contains(edit) && console.contains(users) && console.contains("role_to_script_map.jsp?role_id=3&role_name=Basic")
            && console.contains("role_security_access.jsp?doit=new_role&obg_id=2"), console);
        String form = c.get(edit).body;
        // The edit form must call its script with the role id, name and group, and must offer the
        // job-console view checkbox.
        assertTrue(form.contains("ok_edit_role_privileges_form(\"3\", \"Basic\", \"2\")")
            && form.contains("name=\"obg_cb_2_PAGE_OBJ_JOB_CONSOLE__view\""), form);
        String list = c.get(users).body;
        assertTrue(list.contains("Users for role 'Basic'") && list.contains("jsmith"), list);
    }
}
