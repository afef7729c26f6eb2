/*
 * Checks the site map, the consoles list, section overview pages and help pages against the
 * running server. Each page is fetched through ok, which fails on a non-200 status, the error page
 * link or the privilege refusal. Site map size is measured by counting PageNode constructions in
 * its JavaScript. Help pages come from the server's own page registry, so the test covers exactly
 * the /help/ pages the program defines.
 */
package austin.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.TestServer.Client;
import austin.TestServer.Response;
import austin.appsvr.current.AppServer;

/** Site map, consoles list, section overviews, help pages and help search, through the running server. */
class NavHelpTest {

    /**
     * Each tree node in the site map's script is built with new PageNode(, so counting matches
     * counts nodes.
     */
    private static final Pattern NODE = Pattern.compile("new PageNode\\(");

    /**
     * Fetches with GET and fails if the status is not 200, if the body links to the error page or
     * if it shows the privilege refusal text.
     */
    private static Response ok(Client c, String path) {
        Response r = c.get(path);
        assertEquals(200, r.status, path);
        assertFalse(r.body.contains("/utils/error.jsp\""), path + " failed");
        assertFalse(r.body.contains("You do not have privilege to access this page.<br>"), path + " refused");
        return r;
    }

    /**
     * The empty loop body leaves all work to the header: n grows once per successful find.
     */
    private static int nodes(String body) {
        int n = 0;
        for (Matcher m = NODE.matcher(body); m.find(); n++) {
        }
        return n;
    }

    @Test
    void siteMapLinksPagesOfThisProgramOnly() {
        String map = ok(TestServer.login("Admin", "admin"), "/site_map.jsp").body;
        // n39 is a top-level node holding the Administration link; n7 is the root that Help hangs
        // under.
        assertTrue(map.contains("var n39 = new PageNode(null, \"<a href='/blank.html'>Administration</a>\")"), map);
        assertTrue(map.contains("new PageNode(n7, \"<a href='/help/help_intro.jsp'>Help</a>\")"));
        // A page not in this program appears as a node with plain text and no link.
        assertTrue(map.contains("new PageNode(n7, \"My Tasklist\")"), "a page not in this program is no link");
        assertFalse(map.contains("href='/administration/proc_tail.jsp'"), "a page that needs parameters is no link");
        assertTrue(map.contains("document.write(displayNode(n7, \"\", true, true))"));
    }

    @Test
    void ordinaryUserSeesFewerSiteMapNodes() {
        String admin = ok(TestServer.login("Admin", "admin"), "/site_map.jsp").body;
        String basic = ok(TestServer.login("jsmith", "jsmith"), "/site_map.jsp").body;
        assertTrue(basic.contains("var n7 = new PageNode(null"));
        assertFalse(basic.contains("var n39 "), "no Administration section");
        // A basic user's map must have fewer than a tenth as many nodes as Admin's.
        assertTrue(nodes(basic) < nodes(admin) / 10, nodes(basic) + " of " + nodes(admin));
    }

    @Test
    void consolesListLinksTheConsoles() {
        String body = ok(TestServer.login("Admin", "admin"), "/administration/consoles.jsp").body;
        assertTrue(body.contains("<li><a href='/administration/sec_users.jsp'>User Console</a></li>"), body);
        assertTrue(body.contains("<li><a href='/trigo_report/report_console.jsp'>Reports Console</a></li>"));
    }

    @Test
    void overviewsShowAParagraphPerSubPage() {
        Client c = TestServer.login("Admin", "admin");
        // Every section overview must render at least one paragraph-class block.
        String[] pages = {"/administration/access_parent.jsp", "/administration/acg_parent.jsp",
            "/administration/activitylog_parent.jsp", "/administration/scripts_help.jsp", "/trigo_content/cat_parent.jsp",
            "/trigo_content/cat_content.jsp", "/trigo_content/cat_spec.jsp", "/trigo_content/category_tree_map_parent.jsp",
            "/trigo_content/lkp_parent.jsp", "/trigo_content/selections_parent.jsp", "/trigo_content/spec_map_parent.jsp",
            "/trigo_connectivity/data_src_parent.jsp", "/trigo_connectivity/distribution_parent.jsp",
            "/trigo_report/reports.jsp", "/trigo_scheduler/schedule_top.jsp", "/trigo_workflow/wfltop.jsp",
            "/trigo_workflow/colltop.jsp", "/alerts/alerts_help.jsp", "/trigo_element/attribute_groups_parent.jsp"};
        for (String p : pages) {
            assertTrue(ok(c, p).body.contains("class=\"paragraph\""), p);
        }
        assertTrue(ok(c, "/trigo_content/cat_spec.jsp").body.contains("<a href=\"/trigo_content/specs_console.jsp\""));
    }

    @Test
    void everyHelpPageOpensWithItsText() throws Exception {
        Client c = TestServer.login("jsmith", "jsmith");
        int n = 0;
        // findPages is keyed by URL; each /help/ page is opened as jsmith, and the release notes
        // page is checked for its own title.
        for (String url : AppServer.findPages().keySet()) {
            if (url.startsWith("/help/")) {
                assertTrue(ok(c, url).body.contains(url.endsWith("help_release_notes.jsp") ? "Release Notes" : "Help"), url);
                n++;
            }
        }
        // Exactly 50 help pages must exist, so adding or removing one changes this count.
        assertEquals(50, n);
        assertTrue(ok(c, "/help/home/signout_home_help.jsp").body.contains("How can I log out"));
        assertTrue(ok(c, "/help/errors.jsp").body.contains("<a name=\"01-001\">"));
        assertTrue(ok(c, "/help/home/home_help.jsp").body
            .contains("<a href='/help/home/configuration_home_help.jsp'>customize home section</a>"));
    }

    @Test
    void helpSearchFindsPagesByTheirWords() {
        Client c = TestServer.login("jsmith", "jsmith");
        // With casecheck true, TRASH CAN must find exactly one page: a first result and no second.
        String found = c.post("/help/help_search.jsp", "input_text", "TRASH CAN", "casecheck", "true").body;
        assertTrue(found.contains("1. <a href='/help/aggregation/delete_feed_aggregation_help.jsp'>"), found);
        assertFalse(found.contains("2. <a"));
        String none = c.post("/help/help_search.jsp", "input_text", "ZQXWV", "casecheck", "true").body;
        assertTrue(none.contains("no search results found"));
        // With casecheck 1, lower-case Trash finds nothing, so that value also makes the search
        // case-sensitive.
        assertFalse(c.post("/help/help_search.jsp", "input_text", "Trash", "casecheck", "1").body.contains("1. <a"),
            "case-sensitive");
    }
}
