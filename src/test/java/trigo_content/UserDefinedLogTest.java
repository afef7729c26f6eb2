/*
 * Tests user-defined logs of catalog 1301 through their pages: creating a log, adding entries
 * about one product, and finding those entries on the console, detail and catalog activity pages.
 * The class setup saves a product with SKU UDL-1 through TestItems. The teardown deletes every log
 * whose name starts with "UDL " and then the product. The helpers newLog and addEntry post the
 * forms for both tests, and newLog reads the new log's id back by its name.
 */
package trigo_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import austin.TestServer;
import austin.context.AustinContext;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** User-defined logs of catalog Products: a log, entries about an item, and where they are listed. */
class UserDefinedLogTest {
    static AustinContext ctx;
    /**
     * The id of the product that every entry is written for; addEntry reads it.
     */
    static int item;

    @BeforeAll
    static void newItem() throws Exception {
        TestServer.port();
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        item = TestItems.newProduct(ctx, "UDL-1", "Logged item");
    }

    @AfterAll
    static void removeItemAndLogs() {
        // The name prefix covers every log the tests create.
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_udl_user_defined_log WHERE udl_name LIKE 'UDL %'");
        TestItems.delete(ctx, item);
    }

    /**
     * Creates a catalog log and returns its id as a string, failing the test unless the page
     * confirms the addition.
     */
    static String newLog(TestServer.Client c, String name, boolean running) {
        String page = c.post("/trigo_content/user_defined_logs_detail.jsp", "doit", "save_new", "udl_container_id", "1301",
            "udl_container_type", "CATALOG", "udl_name", name, "udl_running_log", String.valueOf(running)).body;
        assertTrue(page.contains("New User Defined Log successfully added"), page);
        return TestServer.query("SELECT udl_id FROM tctg_udl_user_defined_log WHERE udl_name = ?", name)[0][0];
    }

    /**
     * Returns the page body without asserting anything, so a caller can check refusals such as an
     * empty entry.
     */
    static String addEntry(TestServer.Client c, String log, String text) {
        return c.post("/trigo_content/user_defined_logs_for_entry.jsp", "doit", "add", "udl_id", log, "udl_container_id", "1301",
            "udl_container_type", "CATALOG", "entry_id", "" + item, "entry_type", "ITEM", "entry_log", text).body;
    }

    @Test
    void entryWrittenForAnItemIsListedEverywhere() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String log = newLog(c, "UDL Checks", true);
        String page = addEntry(c, log, "Photo checked");
        assertTrue(page.contains("New Log Entry successfully added") && page.contains("Log entries for Item: UDL-1") && page.contains("Photo checked"), page);
        assertTrue(c.get("/trigo_content/user_defined_logs_console.jsp?udl_container_id=1301&udl_container_type=CATALOG").body.contains("UDL Checks"));
        String detail = c.get("/trigo_content/user_defined_logs_detail.jsp?udl_id=" + log).body;
        assertTrue(detail.contains("Item: UDL-1") && detail.contains("Photo checked"), detail);

        // Both date beans get today's date in MM/dd/yyyy, so the entry just written falls within
        // them.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        String url = "/trigo_content/cat_user_defined_logs.jsp";
        c.get(url + "?catalog_id=1301");
        c.post(url, "sequence", "3", "select_bean_sent", "1", "doit", "select_bean_1", "select_bean_1", today);
        c.post(url, "sequence", "4", "select_bean_sent", "2", "doit", "select_bean_2", "select_bean_2", today);
        // logId then picks the log whose item activity is listed.
        String activity = c.post(url, "sequence", "4", "logId", log).body;
        assertTrue(activity.contains("UDL Checks") && activity.contains("Items with activity for UDL Checks") && activity.contains("UDL-1"), activity);
    }

    @Test
    void onlyARunningLogKeepsEarlierEntriesAndEmptyOnesAreRefused() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String running = newLog(c, "UDL Running", true);
        String last = newLog(c, "UDL Last", false);
        // Each log receives first and then second, in that order.
        for (String text : new String[] {"first", "second"}) {
            addEntry(c, running, text);
            addEntry(c, last, text);
        }
        // An entry of a single space counts as empty.
        assertTrue(addEntry(c, last, " ").contains("The log entry is empty."));
        String countSql = "SELECT COUNT(*) FROM tctg_ule_user_log_entry WHERE ule_udl_id = ?";
        // The running log keeps both entries.
        assertEquals("2", TestServer.query(countSql, running)[0][0]);
        // The log that is not running holds only the later text in its first row.
        assertEquals("second", TestServer.query("SELECT ule_log FROM tctg_ule_user_log_entry WHERE ule_udl_id = ?", last)[0][0]);
        // The same name in lower case is refused, so names are compared without regard to case.
        assertTrue(c.post("/trigo_content/user_defined_logs_detail.jsp", "doit", "save_new", "udl_container_id", "1301",
            "udl_container_type", "CATALOG", "udl_name", "udl last").body.contains("A log named udl last already exists"));
    }
}
