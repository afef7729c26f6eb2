/*
 * Drives the running test server through HTTP clients and, for some checks, calls the menu, page
 * table, URL validation and message lookup directly. A login as Admin and a login as the non-admin
 * user are compared, showing that both the menu path and the frame's tabs depend on which sections
 * a role may view. The page-table test walks the public constants of ResourceList by reflection.
 * It checks each page row against the generated servlet sources on disk.
 */
package austin.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import austin.TestServer;
import austin.context.AustinContext;
import austin.context.GUIContext;
import austin.locale.AustinPage;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The page frame: look, help console, page table, menu path (the menu view: LoginTest). */
class FrameTest {

    @Test
    void changeLookShowsTheLookAndBuildsIt() {
        // The requested look does not exist, yet the form still renders, and the assertion expects
        // the "prof" option to be the checked one.
        TestServer.Client c = TestServer.login("Admin", "admin");
        String body = c.get("/utils/change_look.jsp?display_look=nosuchlook").body;
        assertTrue(body.contains("Business Look") && body.contains("submit_change_look_form(\"prof\"); return false' checked"), body);
        // The look form posts back to the home page rather than to itself.
        assertTrue(body.contains("action=\"/my_home.jsp\""), body);
    }

    @Test
    void helpConsoleAndItsLists() {
        TestServer.Client c = TestServer.client();
        // An anonymous client is enough. The console must link both list pages, and each list page
        // is then fetched to confirm it renders its own heading.
        String help = c.get("/utils/product_help.jsp").body;
        assertTrue(help.contains("Help Console") && help.contains("/utils/buttons_list.jsp") && help.contains("/utils/icons_list.jsp"));
        assertTrue(c.get("/utils/buttons_list.jsp").body.contains("Functional Product Buttons"));
        assertTrue(c.get("/utils/icons_list.jsp").body.contains("Product Icons"));
    }

    /** The menu path shows a section only to roles that may view it (Basic: the Home section only). */
    @Test
    void menuPathShowsOnlyViewableSections() {
        // Called only for its side effect before contexts are built directly; the returned port is
        // ignored.
        TestServer.port();
        TopMenu2 admin = TopMenu2.getMenu(AustinContext.getInitializedContext("trigo", "Admin"), ResourceList.PAGE_OBJ_CHANGE_LOOK);
        TopMenu2 basic = TopMenu2.getMenu(AustinContext.getInitializedContext("trigo", "jsmith"), ResourceList.PAGE_OBJ_CHANGE_LOOK);
        assertEquals("Site Map", admin.getParentMenu().getName());
        assertEquals("Setup", admin.getParentMenu().getParentMenu().getName());
        assertEquals("Site Map", basic.getParentMenu().getName());
        // For the non-admin user the Setup section is not viewable, so Site Map has no parent at
        // all rather than a hidden one.
        assertEquals(null, basic.getParentMenu().getParentMenu());
        // A page the non-admin user may view hangs under Home instead of Site Map.
        assertEquals("Home", TopMenu2.getMenu(AustinContext.getInitializedContext("trigo", "jsmith"), ResourceList.PAGE_OBJ_CONFIGURE_TABLE)
            .getParentMenu().getName());
    }

    /** The login leads to the application frame: a tab per section the user may view, its pages, Sign Out, the home pane. */
    @Test
    void loginLandsOnTheApplicationFrame() {
        // Posts the login form as the browser would; the response body is the application frame
        // itself.
        String a = TestServer.client().post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "Admin", "password", "admin",
            "company_code", "trigo").body;
        // split yields one more piece than there are matches, so 6 means five showTab links for
        // Admin and 2 below means a single tab.
        assertEquals(6, a.split("onclick='showTab\\(").length, a);
        assertTrue(a.contains("href='/trigo_content/cat_parent.jsp' target=rightframe onclick='showTab(1)'>Content Management</a>")
            && a.contains("<a href='/trigo_content/trigo_enterprise.jsp' target=rightframe>Product Center</a>")
            && a.contains("<a href='/utils/signout.jsp' target=_top>Sign Out</a>")
            && a.contains("<iframe name=rightframe frameborder=0 src='/utils/menu_right_pane.jsp'"), a);
        String j = TestServer.client().post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "jsmith", "password", "jsmith",
            "company_code", "trigo").body;
        assertEquals(2, j.split("onclick='showTab\\(").length, j);
        // The single tab is the bold Home tab, the site map link is absent, and the page the user
        // may view plus Sign Out are still offered.
        assertTrue(j.contains("onclick='showTab(0)' style='font-weight:bold'>Home</a>") && !j.contains("/site_map.jsp")
            && j.contains(">Configure Table</a>") && j.contains("/utils/signout.jsp"), j);
    }

    /** Every page constant has a row; a row's URL is a page of this program, else the row has no link. */
    @Test
    void pageTableRows() throws Exception {
        // getFields returns only public fields. Only names with the two prefixes are page
        // constants, and each is read as a static int through a null receiver.
        for (Field f : ResourceList.class.getFields()) {
            String n = f.getName();
            if (!n.startsWith("PAGE_OBJ_") && !n.startsWith("HELP_SYSTEM_")) continue;
            AustinPage p = ResourceList.getPage(f.getInt(null));
            assertEquals(n, p.getId());
            if (p.hasPage()) {
                String u = p.getURL();
                int s = u.lastIndexOf('/');
                // Maps a page URL to its generated servlet source, e.g. /utils/enterLogin.jsp: s =
                // 6, "/utils" becomes "/_utils", then "/__" plus "enterLogin" (the last 4
                // characters ".jsp" dropped). The result is
                // src/main/java/jsp_servlet/_utils/__enterLogin.java.
                String cls = u.substring(0, s).replace("/", "/_") + "/__" + u.substring(s + 1, u.length() - 4);
                assertTrue(new File("src/main/java/jsp_servlet" + cls + ".java").exists(), n + " " + u);
            } else {
                // A row without a page must have no add flag and carry the NO_PAGE_URL value as
                // its URL.
                assertFalse(p.getAddFlag(), n);
                assertEquals(AustinPage.NO_PAGE_URL, p.getURL(), n);
            }
        }
        assertFalse(ResourceList.getPage(ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS).getAddFlag());
        assertEquals("/utils/enterLogin.jsp", ResourceList.getPage(ResourceList.PAGE_OBJ_ENTER_LOGIN).getURL());
    }

    @Test
    void gotoUrlOnlyLocalAndMessagesFallBack() {
        // URL validation and message lookup are exercised without any request or session behind
        // the context.
        GUIContext g = new GUIContext(null);
        String landing = ResourceList.getPage(ResourceList.PAGE_OBJ_TRIGO_APPLICATION).getURL();
        assertEquals("/utils/change_look.jsp", g.validateGotoURL("/utils/change_look.jsp"));
        // Absolute and scheme-relative URLs, a javascript: scheme, a value with a quote and angle
        // brackets, and null all fall back to the landing page URL.
        for (String bad : new String[] {"http://example.com/", "//example.com/x", "javascript:alert(1)", "/a\"><b", null}) {
            assertEquals(landing, g.validateGotoURL(bad), bad);
        }
        // The placeholder in the message text is filled from the argument array. A key without
        // text comes back as its own constant name.
        assertEquals("Invalid company code: x", MessageBundle.getMessage(Locale.US, ResourceList.GENERIC_ERROR_INVALID_COMPANY_CODE, new Object[] {"x"}));
        assertEquals("ADDRESS_ERROR_ADDRESS_INSERTION", MessageBundle.getString(Locale.US, ResourceList.ADDRESS_ERROR_ADDRESS_INSERTION));
    }
}
