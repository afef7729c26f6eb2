/*
 * Exercises the administration pages through one Admin session opened in @BeforeAll, after the
 * non-admin user has loaded a page, so both users have logged activity and count as logged in. The
 * get and post helpers fail on any non-200 status, error-page link or privilege text, so each test
 * checks only the content it is about. Several tests seed rows with direct SQL or change
 * Configuration values, then assert on the pages and on database state read through
 * TestServer.query. All tests share the database and the Admin session, so their data uses
 * distinct user ids, item keys and names.
 */
package trigo_admin;

import static austin.TestServer.serveOneMail;
import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import austin.db.DB;
import austin.db.QueryExec;
import austin.util.Configuration;
import java.io.*;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.Statement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import trigo_admin.common.SvcRegistry;
import trigo_scheduler.common.SchedulerService;

/** The administration pages for logs, usage and system status, used as Admin of company trigo after jsmith and Admin logged in. */
class AdminLogsTest {
  /**
   * The Admin session shared by every test, set once before any test runs.
   */
  static Client admin;

  @BeforeAll
  static void twoUsers() {
    // The non-admin visit gives that user a log entry. Admin's visit to the usage report is what
    // the activity view below expects to find.
    TestServer.login("jsmith", "jsmith").get("/utils/menu_right_pane.jsp");
    admin = TestServer.login("Admin", "admin");
    admin.get("/administration/usage_report.jsp");
  }

  /**
   * A page redirecting to the error page or reporting missing privilege fails the test here, with
   * the body as the message.
   */
  static String get(String path) {
    TestServer.Response r = admin.get(path);
    assertEquals(200, r.status, r.toString());
    assertFalse(r.body.contains("/utils/error.jsp") || r.body.contains("privilege"), r.body);
    return r.body;
  }

  static String post(String path, String... nv) {
    TestServer.Response r = admin.post(path, nv);
    assertEquals(200, r.status, r.toString());
    assertFalse(r.body.contains("/utils/error.jsp") || r.body.contains("privilege"), r.body);
    return r.body;
  }

  /**
   * Runs an update straight over JDBC, not through the server; try-with-resources closes the
   * statement and connection even on failure.
   */
  static void sql(String sql) throws Exception {
    try (Connection c = DB.getConnection(); Statement st = c.createStatement()) {
      st.executeUpdate(sql);
    }
  }

  @Test
  void activityLogListsUsersWhoIsLoggedInAndWhatEachDid() {
    String b = get("/administration/activitylog_main.jsp?order_by=company");
    // indexOf > 0 requires both user ids to appear as links somewhere after the start of the page.
    assertTrue(b.indexOf("user_id=2&") > 0 && b.indexOf("user_id=3&") > 0, b);
    // Splitting on the Active marker in either a title or an alt attribute gives 3 pieces, meaning
    // exactly two markers.
    assertEquals(3, b.split("(title|alt)=\"Active\"").length, "both users are marked logged in");
    b = get("/administration/activitylog_view.jsp?user_id=2");
    assertTrue(b.contains("Pages Visited by") && b.contains("(/administration/usage_report.jsp)"), b);
    // The summary lists the activity log page itself, visited by the first request of this test.
    b = get("/administration/activitylog_view.jsp?summary=1&user_id=2");
    assertTrue(b.contains("Summary for") && b.contains("(/administration/activitylog_main.jsp)"), b);
  }

  @Test
  void activityLogSortsByLastNameOrCompany() {
    // A context without company or user; finally releases its database use even when an assertion
    // fails.
    AustinContext ctx = new AustinContext();
    try {
      // Administrator (Trigo), Root (Trigo Root), Smith (Trigo)
      assertArrayEquals(new String[] {"2", "1", "3"}, ids(QueryExec.getAllUserOrderbyLastname(ctx)));
      assertArrayEquals(new String[] {"2", "3", "1"}, ids(QueryExec.getAllUserOrderbyCompany(ctx)));
      // Limiting to company 2 leaves only its two users, still in company order.
      assertArrayEquals(new String[] {"2", "3"}, ids(QueryExec.getCompanyUserOrderbyCompany(ctx, 2)));
    } finally {
      ctx.getDBContext().cleanUp();
    }
  }

  /**
   * Keeps the first column of each row, which the queries above return as the user id.
   */
  static String[] ids(String[][] rows) {
    String[] ids = new String[rows.length];
    for (int i = 0; i < rows.length; i++) ids[i] = rows[i][0];
    return ids;
  }

  @Test
  void activityLogKeepsLoggingFlagsAndDeletesAUsersLog() {
    // Flags are set from the checked boxes only. User 2 is left unchecked, so its log flag drops
    // to 0.
    post("/administration/activitylog_main.jsp", "update", "1", "cb", "3");
    assertEquals("0", TestServer.query("SELECT scu_log_flag FROM tsec_scu_user WHERE scu_user_id = 2")[0][0]);
    // One post can combine several actions: update the flags, turn on notification, store an
    // address and delete user 3's log. Afterwards user 3's flag reads 3 and its log rows are gone.
    post("/administration/activitylog_main.jsp", "update", "1", "cb", "2", "cb", "3", "notify", "1", "nfy_cb", "3",
        "update_emails", "1", "upd_nfy_cb", "3", "notify_email_3", "boss@trigo.example", "delete", "1", "del_cb", "3");
    String[] u = TestServer.query("SELECT scu_log_flag, scu_notify_email FROM tsec_scu_user WHERE scu_user_id = 3")[0];
    assertEquals("3", u[0]);
    assertEquals("boss@trigo.example", u[1]);
    assertEquals("0", TestServer.query("SELECT COUNT(*) FROM tsec_log_useractivity WHERE log_user_id = 3")[0][0]);
  }

  @Test
  void notificationEmailIsShownAsStored() {
    // The apostrophe must come back escaped as &#39; inside the single-quoted value attribute, so
    // the stored value is shown whole.
    post("/administration/activitylog_main.jsp", "update_emails", "1", "upd_nfy_cb", "2", "notify_email_2", "o'neil@trigo.example");
    String b = get("/administration/activitylog_main.jsp");
    assertTrue(b.contains("name=notify_email_2 value='o&#39;neil@trigo.example'"), b);
  }

  @Test
  void emailGoesToAllUsersAndAFailureIsReported() throws Exception {
    // ServerSocket(0) binds a free port. smtp_port points outgoing mail at it, and serveOneMail
    // answers one session on its own thread, recording the exchange into got.
    try (ServerSocket ss = new ServerSocket(0)) {
      Configuration.setValue("smtp_port", "" + ss.getLocalPort());
      StringBuffer got = new StringBuffer();
      Thread smtp = new Thread(() -> serveOneMail(ss, got));
      smtp.start();
      String b = post("/administration/activitylog_main.jsp", "EmailUser", "All", "subject", "Hello", "message", "Body text");
      // join waits at most five seconds, so a stalled mail exchange fails the assertions instead
      // of hanging the test.
      smtp.join(5000);
      assertTrue(b.contains("Email sent successfully"), b);
      assertTrue(got.indexOf("RCPT TO:<admin@trigo.example>") >= 0 && got.indexOf("Subject: Hello") >= 0, got.toString());
    }
    // The socket is closed once the try block ends, so nothing listens on the configured port and
    // sending must report an error.
    String b = post("/administration/activitylog_main.jsp", "EmailUser", "Logged", "subject", "x", "message", "y");
    assertTrue(b.contains("Error in sending email"), b);
  }

  @Test
  void loginHistoryListsLoginsWithTheirTimes() {
    String b = get("/administration/login_history_view.jsp?user_id=3&company_name=Trigo");
    assertTrue(b.contains("Login History for") && b.contains("Still Logged In") && b.contains("appsvr"), b);
  }

  @Test
  void usageReportCountsBetweenTwoDaysAndRefusesFromAfterTo() throws Exception {
    // The second row is a minute before the end of the to-day and the third is at the first
    // instant of the next day, so the report must take the whole to-day and nothing after it.
    sql("INSERT INTO tusg_usg_usage VALUES (seq_usg_usage_id.NEXTVAL, 2, 3, 'ITEM_ADDED', TIMESTAMP '2024-03-05 10:00:00', 'item 1')");
    sql("INSERT INTO tusg_usg_usage VALUES (seq_usg_usage_id.NEXTVAL, 2, 3, 'ITEM_ADDED', TIMESTAMP '2024-03-06 23:59:00', 'item 2')");
    sql("INSERT INTO tusg_usg_usage VALUES (seq_usg_usage_id.NEXTVAL, 2, 3, 'ITEM_ADDED', TIMESTAMP '2024-03-07 00:00:00', 'item 3')");
    // One item row for the company, counted in the total SKUs line.
    sql("INSERT INTO tctg_itm_item (itm_id, itm_company_id, itm_container_id, itm_version_id) VALUES (9901, 2, 1301, 1)");
    String u = "/administration/usage_report.jsp";
    String b = post(u, "doit", "submit_search", "usage_report_from_date", "03/05/2024", "usage_report_to_date", "03/06/2024");
    assertTrue(b.contains("[March 5 to March 6, 2024]"), b);
    // Whitespace is stripped so the cell checks do not depend on page layout, which is why the
    // labels appear run together.
    String t = b.replaceAll("\\s", "");
    // 2 counts the first two seeded rows; the third lies outside the range.
    assertTrue(t.contains("Added</td><tdbgcolor='c4c4c4'width='100'>2<"), b);
    assertTrue(t.contains("TotalSkusintheSystem</td><tdbgcolor='c4c4c4'width='100'>1<"), b);
    // A range of one day is printed as a single date.
    b = post(u, "doit", "submit_search", "usage_report_from_date", "03/07/2024", "usage_report_to_date", "03/07/2024");
    assertTrue(b.contains("[March 7, 2024]"), b);
    // A from-date after the to-date is refused and no report is shown.
    b = post(u, "doit", "submit_search", "usage_report_from_date", "03/08/2024", "usage_report_to_date", "03/07/2024");
    assertTrue(b.contains("'To' date is prior to 'from' date") && !b.contains("Usage Reports"), b);
    // The details page for one usage type lists who did it and the row's description.
    b = get("/administration/usg_dtls.jsp?company=trigo&usage=Items+Added");
    assertTrue(b.contains("Items Added") && b.contains("jsmith") && b.contains("item 3"), b);
  }

  /** Today's usage report counts of SKUs added, modified and deleted. */
  static String skuCounts(String today) {
    String t = post("/administration/usage_report.jsp", "doit", "submit_search", "usage_report_from_date", today, "usage_report_to_date", today);
    return t.replaceAll("\\s", "").replaceAll("(?s).*>Added</td><td[^>]*>(\\d+)<.*>Modified</td><td[^>]*>(\\d+)<.*>Deleted</td><td[^>]*>(\\d+)<.*",
        "$1 $2 $3");
  }

  @Test
  void usageReportCountsTheItemsAddedModifiedAndDeleted() {
    // Counts are read before and after in the report's month/day/year form, so only the
    // differences matter and earlier activity does not.
    String today = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date());
    String[] before = skuCounts(today).split(" ");
    String item = "/trigo_content/cat_add_mod_item.jsp";
    try {
      for (String sku : new String[] {"US-1", "US-2"}) {
        // Two items are added, then one of them is modified and deleted, so added should grow by 2
        // and modified and deleted by 1 each.
        post(item, "doit", "submit_add_item", "catalog_id", "1301", "item_id", "-1", "version_id", "999999999", "ctr_id", "1101",
            "selected_category", "-1", "attr_1011", sku, "attr_1012", "Used", "attr_1013", "5");
      }
      // MAX takes the newest row with that key, the one just added.
      String id = TestServer.query("SELECT MAX(itm_id) FROM tctg_itm_item WHERE itm_primary_key = 'US-1'")[0][0];
      post(item, "doit", "submit_item_changes", "catalog_id", "1301", "item_id", id, "version_id", "999999999", "ctr_id", "1101",
          "selected_category", "-1", "attr_1011", "US-1", "attr_1012", "Used again", "attr_1013", "5");
      post(item, "doit", "submit_del_item", "catalog_id", "1301", "item_id", id, "version_id", "999999999", "ctr_id", "1101");
      String[] after = skuCounts(today).split(" ");
      for (int i = 0; i < 3; i++) {
        // Index 0 is added and expects 2; modified and deleted expect 1.
        assertEquals(i == 0 ? 2 : 1, Integer.parseInt(after[i]) - Integer.parseInt(before[i]), "added, modified, deleted: " + i);
      }
      String b = get("/administration/usg_dtls.jsp?company=trigo&usage=Items+Deleted");
      assertTrue(b.contains("Item US-1 of catalog Products") && b.contains("Admin"), b);
    } finally {
      // Attribute rows go before their items because they are selected through the item ids.
      TestServer.update("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id IN (SELECT itm_id FROM tctg_itm_item WHERE itm_primary_key LIKE 'US-%')");
      TestServer.update("DELETE FROM tctg_itm_item WHERE itm_primary_key LIKE 'US-%'");
    }
  }

  @Test
  void propertiesPageListsTheConfigurationAndAChangedValue() {
    // The properties page reflects a changed value on the next request.
    Configuration.setValue("usage_note", "first");
    assertTrue(get("/administration/adm_cfg_properties.jsp").contains("usage_note=first"));
    Configuration.setValue("usage_note", "second");
    assertTrue(get("/administration/adm_cfg_properties.jsp").contains("usage_note=second"));
    // every setting the program reads, with the value in force: a default, a derived one, a -D override
    System.setProperty("smtp_from", "ops@trigo.example");
    try {
      String b = get("/administration/adm_cfg_properties.jsp");
      // The page must show a plain default, a value derived from data_dir, the host registered for
      // services and the overriding system property.
      assertTrue(b.contains("smtp_host=localhost") && b.contains("smtp_from=ops@trigo.example") && b.contains("svc_host=" + SvcRegistry.getHost())
          && b.contains("etc_dir=" + new File(Configuration.getValue("data_dir"), "etc").getPath()) && b.contains("spec_cache_size=200"), b);
    } finally {
      System.clearProperty("smtp_from");
    }
  }

  @Test
  void tailShowsTheEndOfTheLogFile() {
    String log = Configuration.getValue("log_file");
    assertTrue(get("/administration/tail_log.jsp").contains(new File(log).getName()));
    // The log file itself is readable with a three-line tail.
    String b = get("/administration/proc_tail.jsp?num_lines=3&entire_file=false&filename=" + log);
    assertFalse(b.contains("File does not exist") || b.contains("not within"), b);
    // A path leading out of the log's directory is refused, and either of the two refusal messages
    // is accepted.
    b = get("/administration/proc_tail.jsp?num_lines=3&entire_file=false&filename=" + new File(log).getParent() + "/../x");
    assertTrue(b.contains("does not exist") || b.contains("Not allowing"), b);
  }

  /** An empty form field takes the page's default: Find posts do_it="" (list), empty audit dates search every day. */
  @Test
  void emptyFieldsTakeThePagesDefaults() {
    // An empty do_it lists profiles; the pattern keeps only usage report pages, so no /utils/ page
    // may appear.
    String b = post("/trigo_perf/adm_perf_profile.jsp", "do_it", "", "pattern", "usage_report", "elapsed", "0");
    assertTrue(b.contains("Page::/administration/usage_report.jsp") && !b.contains("Page::/utils/"), b);
    // Empty dates raise no validation error; either result text counts as a search that ran.
    b = post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_from_date", "", "srch_to_date", "");
    assertTrue(!b.contains("is not valid") && (b.contains("Search Results") || b.contains("No events found")), b);
  }

  @Test
  void analyzeAndBlobSizeDistributionRunTheirQueries() {
    String b = get("/administration/analyze_db.jsp");
    assertTrue(b.contains("value='TSEC_SCU_USER'") && b.contains("Index Names"), b);
    // The repeated table_names parameter analyzes both tables in one post.
    b = post("/administration/analyze_db.jsp", "table_names", "TSEC_SCU_USER", "table_names", "TSEC_CMP_COMPANY");
    assertTrue(b.contains("Analyze Table Successful. 2 Table(s) Analyzed."), b);
    // An unknown table name reports the database's error text in the page.
    b = post("/administration/analyze_db.jsp", "table_names", "NO_SUCH_TABLE");
    assertTrue(b.contains("Unknown object name"), b);
    b = post("/administration/analyze_db.jsp", "index_names", "IX_USG_COMPANY");
    assertTrue(b.contains("Analyze Index Successful. 1 Index(es) Analyzed."), b);
    // Lists blob sizes for company 2 grouped to three slash levels.
    b = post("/administration/blob_size_dist.jsp", "doit", "list", "cmp", "2", "max_slash_levels", "3");
    assertTrue(b.contains("<td>/archives/</td>") && b.contains("Number of Slash Levels: 3"), b);
  }

  @Test
  void systemStatusShowsEachServiceAndStopsAndStartsOne() {
    // The scheduler service is addressed by its registered name throughout.
    String u = "/trigo_admin/adm_system_status.jsp", sch = SchedulerService.getName();
    String b = get(u);
    assertTrue(b.contains("[appsvr]") && b.contains("[" + sch + "]") && b.contains("running"), b);
    // Equal first and last positions mean the marker cannot appear twice.
    assertEquals(b.indexOf("[Scheduler] ["), b.lastIndexOf("[Scheduler] ["), "the scheduler is listed once");
    b = post(u, "doit", "stop", "svc_checkbox", sch);
    assertTrue(b.contains("[" + sch + "] stopped") && !SchedulerService.isActive(), b);
    // Restarting reuses the stopped service's name and host; the service must be active again
    // afterwards.
    b = post(u, "doit", "new_svc", "svc_name", sch, "svc_type", "scheduler", "svc_host", SvcRegistry.getHost());
    assertTrue(b.contains("[" + sch + "] started") && SchedulerService.isActive(), b);
    // Stopping the application server from its own page is reported as a failure in red.
    b = post(u, "doit", "stop", "svc_checkbox", "appsvr");
    assertTrue(b.contains("<font color=red>[appsvr] stop failed"), b);
  }

  @Test
  void perfPagesListTimingsAProfileAndItsAnalysis() {
    // srch -1 asks for the current results rather than a stored snapshot.
    String b = post("/trigo_perf/adm_perf.jsp", "doit", "search", "srch", "-1");
    assertTrue(b.contains("Current Performance Result") && b.contains("Usage Report"), b);
    // After a flush, the newest stored index is shown as a past result.
    assertTrue(post("/trigo_perf/adm_perf.jsp", "doit", "flush").contains("Database flushed"));
    String idx = TestServer.query("SELECT MAX(pfi_index) FROM tpfm_pfi_perf_index")[0][0];
    assertTrue(post("/trigo_perf/adm_perf.jsp", "doit", "search", "srch", idx).contains("Past Performance Result"));
    b = get("/trigo_perf/adm_db_perf.jsp");
    assertTrue(b.contains("Query Statistics") && b.contains("tsec_log_useractivity"), b);
    b = get("/trigo_perf/adm_perf_profile.jsp?elapsed=0&pattern=/trigo_perf");
    assertTrue(b.contains("Page::/trigo_perf/adm_perf.jsp"), b);
    // The label in the back link decodes to a tag and must appear escaped as link text.
    b = post("/trigo_perf/adm_perf_profile.jsp", "sBackLink", "/x:A%3Cb%3E:");
    assertTrue(b.contains(">A&lt;b&gt;</a>"), b);
    // The newest profile of company 2, whose detail view is checked next.
    String id = TestServer.query("SELECT MAX(ppr_profile_id) FROM tpfm_ppr_profile WHERE ppr_company_id = 2")[0][0];
    b = post("/trigo_perf/adm_perf_profile.jsp", "do_it", "detail", "profile_id", id);
    assertTrue(b.contains("Page::Body::"), b);
    b = get("/trigo_perf/adm_perf_profile_analysis.jsp?max_duration=60000&interval_length=100");
    assertTrue(b.contains("Page Rendering Time Bar Chart") && b.contains("<b>Count</b>"), b);
    // The name pattern uses % as a wildcard, deleting every executable profile.
    b = post("/trigo_perf/adm_perf_profile.jsp", "do_it", "list_delete", "profile_name_pattern", "Executable::%");
    assertTrue(b.contains("Profiles successfully deleted."), b);
  }

  @Test
  void tableSettingsAreKeptForTheUser() {
    String u = "/utils/configure_table.jsp";
    // Settings saved for table 5 are read back on a later GET in the same session: sort column,
    // hidden column and sort order must be checked.
    post(u, "doit", "save", "tableId", "5", "headers", "xName*|Size*|Notes", "pageSize", "25", "sortCol", "Size",
        "sortOrder", "DESC", "hideCols", "Notes", "sortable", "true");
    String b = get(u + "?tableId=5&sortable=true&headers=xName*%7CSize*%7CNotes");
    assertTrue(b.contains("value='Size' checked") && b.contains("value='Notes' checked")
        && b.contains("value='DESC' checked"), b);
    // The page size may be written with double, single or no quotes, and the pattern accepts each
    // form.
    assertTrue(b.matches("(?s).*value=\"?'?25\"?'? selected.*"), b);
  }
}
