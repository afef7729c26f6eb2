/*
 * Drives the home page and its customization pages over HTTP as two users, and checks both the
 * rendered HTML and the stored preference rows. Each test logs in through TestServer and posts
 * form fields to a JSP. It then asserts on the order of text in the returned body and on rows read
 * back from tper_prf_preferences and tper_prp_prf_param. The first test toggles one module's
 * minimized flag and checks that jsmith can't touch Admin's module or page. The second creates,
 * reorders, rejects and deletes a page, and the third saves a module's parameters.
 */
package trigo_customization.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import austin.TestServer;

/** Home pages and their customization: jsmith's page 2 (modules 1003-1005), Admin's page 1 (1000-1002). */
class HomePagesTest {

    /**
     * Returns the stored minimized flag of one module instance as text, taken from the first
     * column of the first row; an instance with no row makes the [0] index throw.
     */
    static String minimized(int instance) {
        return TestServer.query("SELECT prf_minimized FROM tper_prf_preferences WHERE prf_instance_id = ?", instance)[0][0];
    }

    @Test
    void homePageShowsModulesInOrderAndMinimises() {
        TestServer.Client c = TestServer.login("jsmith", "jsmith");
        // The right pane must frame my_home.jsp, so the home page is what a user lands on.
        assertTrue(c.get("/utils/menu_right_pane.jsp").body.contains("src='/my_home.jsp'"));
        String home = c.get("/my_home.jsp").body;
        // Order is checked by comparing indexOf positions: the page tab header comes before the
        // first module's title.
        assertTrue(home.indexOf("<b>[My Page]</b>") < home.indexOf("<b>Welcome</b>"), home);
        assertTrue(home.indexOf("Welcome, <b>John Smith</b>") < home.indexOf("<b>Quick Links</b>")
            && home.indexOf("<b>Quick Links</b>") < home.indexOf("<b>Recent Pages</b>"));
        // The posted value is the state being left: posting 0 stores 1, and posting 1 afterwards
        // stores 0 again.
        String min = c.post("/my_home.jsp", "page_id", "2", "instance_id", "1003", "minimized", "0").body;
        assertEquals("1", minimized(1003));
        // A minimized module keeps its title, drops its body text and offers Maximize instead.
        assertTrue(min.contains("<b>Welcome</b>") && !min.contains("Welcome, <b>") && min.contains("[Maximize]"));
        c.post("/my_home.jsp", "page_id", "2", "instance_id", "1003", "minimized", "1");
        assertEquals("0", minimized(1003));
        // Instance 1000 sits on Admin's page 1, so jsmith's post must leave its flag at 0.
        c.post("/my_home.jsp", "page_id", "2", "instance_id", "1000", "minimized", "0");
        assertEquals("0", minimized(1000), "another user's module stays");
        // Asking for another user's page by id is refused, not rendered.
        assertTrue(c.get("/my_home.jsp?page_id=1").body.contains("You do not have privilege"), "Admin's page");
    }

    @Test
    void addMoveAndDeleteAPage() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        // page_id 0 with a name creates a new page; the add value yields two modules, Notes then
        // Quick Links, as the later count of two rows shows.
        String saved = c.post("/trigo_customization/save_customize.jsp", "page_id", "0", "page_name", "Work Page",
            "remove", "", "move", "", "add", "4,0,2,1", "delete_page", "0").body;
        // The new page's tab is listed after the existing My Page link.
        assertTrue(saved.indexOf("<b>[Work Page]</b>") > saved.indexOf("My Page</a>]"), "pages in order: " + saved);
        assertTrue(saved.indexOf("<b>Notes</b>") < saved.indexOf("<b>Quick Links</b>"));
        // Reads the new page's instances ordered by prf_order; every row carries the same page id,
        // so the first row's is used for later posts.
        String[][] mods = TestServer.query("SELECT prf_instance_id, prf_page_id FROM tper_prf_preferences WHERE prf_user_id = 2"
            + " AND prf_page_name = 'Work Page' ORDER BY prf_order");
        String page = mods[0][1];
        // The move value names the second instance after 0 and the first after 1, and the result
        // swaps them: Quick Links now renders before Notes, under the new name Work.
        String moved = c.post("/trigo_customization/save_customize.jsp", "page_id", page, "page_name", "Work",
            "remove", "", "move", "0," + mods[1][0] + ",1," + mods[0][0], "add", "", "delete_page", "0").body;
        assertTrue(moved.indexOf("<b>Quick Links</b>") < moved.indexOf("<b>Notes</b>") && moved.contains("<b>[Work]</b>"), moved);
        // A name of one space is rejected and the customize form is shown again; the add of "1,2"
        // must not take effect, so the page still has two rows.
        String bad = c.post("/trigo_customization/save_customize.jsp", "page_id", page, "page_name", " ", "add", "1,2").body;
        assertTrue(bad.contains("Please give the page a name.") && bad.contains("name=\"per_form\""), "stays on customize");
        assertEquals(2, TestServer.query("SELECT 1 FROM tper_prf_preferences WHERE prf_page_id = ?", page).length);
        // Removing both instances with delete_page=1 drops the page, shows the user's first page
        // and leaves no rows for that page id.
        String deleted = c.post("/trigo_customization/save_customize.jsp", "page_id", page, "page_name", "Work",
            "remove", mods[0][0] + "," + mods[1][0], "delete_page", "1").body;
        assertTrue(deleted.contains("<b>[My Page]</b>") && !deleted.contains("Work</a>"), "first page shown");
        assertEquals(0, TestServer.query("SELECT 1 FROM tper_prf_preferences WHERE prf_page_id = ?", page).length);
    }

    @Test
    void setAModulesParameters() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        // The edit form shows the module's current parameter value as the selected option.
        assertTrue(c.post("/trigo_customization/edit_params.jsp", "page_id", "1", "instance_id", "1001").body
            .contains("<option value=\"PAGE_OBJ_SITE_MAP\" selected>Site Map</option>"));
        // Two page values are posted, one empty, plus a field named other; the home page then
        // lists only Consoles, and two parameter rows end up stored for instance 1001.
        String home = c.post("/trigo_customization/save_params.jsp", "__page_id__", "1", "__instance_id__", "1001",
            "page", "", "page", "PAGE_OBJ_CONSOLES", "other", "x").body;
        assertTrue(home.contains("<ul><li><a href=\"/administration/consoles.jsp\">Consoles</a></li></ul>"), home);
        assertEquals(2, TestServer.query("SELECT 1 FROM tper_prp_prf_param WHERE prp_instance_id = 1001").length);
        // Instance 1004 lies on jsmith's page, so Admin's save is refused with a message naming
        // the id.
        assertTrue(c.post("/trigo_customization/save_params.jsp", "__page_id__", "1", "__instance_id__", "1004",
            "page", "PAGE_OBJ_CONSOLES").body.contains("No module with parameters 1004 on your pages."), "jsmith's module");
    }
}
