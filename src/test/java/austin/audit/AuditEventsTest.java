/*
 * Checks audit-log search, one event's details and the supplier history calendar, both through
 * AuditLog directly and through the running server's pages. Setup inserts four March 2001 events
 * straight into the audit table: three for company 2, from users 2 and 3, and one for company 1.
 * It keeps the id of jsmith's role addition, which later tests post as alo_id and look for in
 * calendar links. Page tests share one logged-in Admin client through post. The last test instead
 * raises events through page actions and removes its catalog item in a finally block.
 */
package austin.audit;

import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenAudAloAuditLogTable;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The audit log: its search, an event's details, the supplier history calendar. */
class AuditEventsTest {
  /**
   * Admin context of company trigo, built once in setup and shared by every test for direct calls.
   */
  static AustinContext ctx;
  /**
   * Id that insert returned for the 2 March 23:30 event; the details page and the calendar's
   * openEvtDetails links must carry this id.
   */
  static int jsmithsRole;
  static Client admin;

  /**
   * Parses with minute precision in the JVM's default time zone; a malformed string throws
   * ParseException, which fails the caller.
   */
  static Date d(String s) throws Exception {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s);
  }

  /** Events of March 2001 in company trigo (and one of another company). */
  @BeforeAll
  static void events() throws Exception {
    TestServer.port();
    ctx = AustinContext.getInitializedContext("trigo", "Admin");
    // After ctx come the company id, the user id, the event type, the description and the time, so
    // this is Admin's (user 2) event in company 2.
    GenAudAloAuditLogTable.insert(ctx, 2, 2, "ROLE_ADDED", "Admin added a role", d("2001-03-01 09:00"));
    // Placed at 23:30 on the search's last day, so it is found only if that whole to-day counts.
    jsmithsRole = GenAudAloAuditLogTable.insert(ctx, 2, 3, "ROLE_ADDED", "jsmith added a role", d("2001-03-02 23:30"));
    GenAudAloAuditLogTable.insert(ctx, 2, 3, "ROLE_DELETED", "jsmith deleted a role", d("2001-03-03 10:00"));
    // Same user and type but company 1, so company 2 searches must leave it out.
    GenAudAloAuditLogTable.insert(ctx, 1, 3, "ROLE_ADDED", "another company", d("2001-03-02 10:00"));
    admin = TestServer.login("Admin", "admin");
  }

  /**
   * Posts as Admin and fails the test on any status other than 200, with the response text as the
   * message; returns only the body.
   */
  static String post(String path, String... nv) {
    TestServer.Response r = admin.post(path, nv);
    assertEquals(200, r.status, r.toString());
    return r.body;
  }

  @Test
  void auditSearchByUserAndDatesAndRefusedWithTheDatesReversed() {
    // User 3 between 1 and 2 March: only jsmith's 23:30 addition qualifies. Admin's event has user
    // 2, the deletion falls on 3 March, and the other company's event is excluded by company.
    String b = post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_userid", "3", "srch_from_date", "03/01/2001",
        "srch_to_date", "03/02/2001");
    assertTrue(b.contains("2001-03-02 23:30:00") && b.contains("jsmith added a role"), b);
    assertFalse(b.contains("Admin added a role") || b.contains("jsmith deleted") || b.contains("another company"), b);
    // With the dates reversed, the page must show its validation message in place, not redirect to
    // the error page and not show an empty result list.
    b = post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_from_date", "03/02/2001", "srch_to_date", "03/01/2001");
    assertTrue(b.contains("The 'date to' is before the 'date from'.") && !b.contains("/utils/error.jsp") && !b.contains("No events found"), b);
  }

  @Test
  void searchKeepsTheCompanysEventsOfTheNamedTypesBetweenBothDaysIncluded() throws Exception {
    // Null user and null types apply no filter on them. From 1 March to 2 March takes in 09:00 on
    // the 1st and 23:30 on the 2nd, giving 2 results, with the 1 March event first.
    AuditLog[] r = AuditLog.getAuditLogs(ctx, 2, null, null, d("2001-03-01 00:00"), d("2001-03-02 00:00"));
    assertEquals(2, r.length, "the whole to-day counts");
    assertEquals("Admin added a role", r[0].getDescription());
    // A type array limits the year-wide search to ROLE_DELETED, which only user 3 raised.
    r = AuditLog.getAuditLogs(ctx, 2, null, new String[] {"ROLE_DELETED"}, d("2001-01-01 00:00"), d("2001-12-31 00:00"));
    assertEquals(1, r.length);
    assertEquals(3, r[0].getUserId());
    // Filtering on user 2 leaves just Admin's event.
    assertEquals(1, AuditLog.getAuditLogs(ctx, 2, Integer.valueOf(2), null, d("2001-01-01 00:00"), d("2001-12-31 00:00")).length);
    // Equal from and to days span that single day, so only the 3 March deletion is found.
    assertEquals(1, AuditLog.getAuditLogs(ctx, 2, null, null, d("2001-03-03 00:00"), d("2001-03-03 00:00")).length, "one day");
    // A to-date before the from-date throws rather than returning no rows.
    assertThrows(AustinException.class, () -> AuditLog.getAuditLogs(ctx, 2, null, null, d("2001-03-03 00:00"), d("2001-03-02 00:00")));
  }

  @Test
  void eventDetailsAndTheSupplierHistoryCalendarOfAMonth() throws Exception {
    // The details page shows the event type's display text, its time to the minute and its
    // description.
    String b = post("/trigo_report/event_details.jsp", "alo_id", "" + jsmithsRole);
    assertTrue(b.contains("A role was added") && b.contains("2001-03-02 23:30") && b.contains("jsmith added a role"), b);
    // jsmith logs in on his own client; his refused page must not leak the description.
    b = TestServer.login("jsmith", "jsmith").post("/trigo_report/event_details.jsp", "alo_id", "" + jsmithsRole).body;
    assertTrue(b.contains("You do not have privilege") && !b.contains("jsmith added a role"), "Basic may not view it: " + b);
    // Dated 1999, so it stays outside every March 2001 search and calendar; both pages must show
    // the angle brackets escaped.
    int markup = GenAudAloAuditLogTable.insert(ctx, 2, 2, "ROLE_ADDED", "Role A<b> added", d("1999-06-01 10:00"));
    assertTrue(post("/trigo_report/event_details.jsp", "alo_id", "" + markup).contains("Role A&lt;b&gt; added"));
    assertTrue(post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_from_date", "06/01/1999", "srch_to_date", "06/01/1999")
        .contains("Role A&lt;b&gt; added"));
    // month is counted from 0, so 2 with year 2001 renders March 2001. doit 1 draws day cells
    // whose links carry the event id, time and type text. Only ROLE_ADDED is selected, so no
    // deletion link appears.
    b = post("/trigo_report/supplier_history.jsp", "doit", "1", "month", "2", "year", "2001", "sec_events", "ROLE_ADDED");
    assertTrue(b.contains("March 2001") && b.contains("openEvtDetails(" + jsmithsRole + "); return false;'>23:30 A role was added"), b);
    assertFalse(b.contains("A role was deleted</a>"), b);
    // doit 3 with both types gives a table per type.
    b = post("/trigo_report/supplier_history.jsp", "doit", "3", "month", "2", "year", "2001", "sec_events", "ROLE_ADDED",
        "sec_events", "ROLE_DELETED");
    // Tags become | so the regex can follow a row: type text, category Security, count. March
    // holds 2 company-2 additions and 1 deletion; the other company's event and the 1999 one are
    // not counted.
    assertTrue(b.replaceAll("<[^>]*>", "|").matches("(?s).*A role was added\\|+Security\\|+2\\|.*A role was deleted\\|+Security\\|+1\\|.*"), b);
  }

  @Test
  void auditSearchListsTheUserAddedAndTheItemModifiedToday() {
    String item = "/trigo_content/cat_add_mod_item.jsp";
    try {
      post("/administration/sec_user_role_map.jsp", "doit", "add_new_user", "doit2", "add_new_user", "userIDField", "", "user_name",
          "audited", "last_name", "L", "first_name", "F", "email", "a@x.org", "new_password", "pw", "confirm_password", "pw", "role_stat", "3");
      post(item, "doit", "submit_add_item", "catalog_id", "1301", "item_id", "-1", "version_id", "999999999", "ctr_id", "1101",
          "selected_category", "-1", "attr_1011", "AU-1", "attr_1012", "Audited", "attr_1013", "5");
      // The item's id is read back from the database so the change action below can name it.
      String id = TestServer.query("SELECT MAX(itm_id) FROM tctg_itm_item WHERE itm_primary_key = 'AU-1'")[0][0];
      post(item, "doit", "submit_item_changes", "catalog_id", "1301", "item_id", id, "version_id", "999999999", "ctr_id", "1101",
          "selected_category", "-1", "attr_1011", "AU-1", "attr_1012", "Audited twice", "attr_1013", "5");
      post("/administration/sec_user_role_map.jsp", "doit", "ok_delete_user", "userIDField",
          TestServer.query("SELECT scu_user_id FROM tsec_scu_user WHERE scu_username = 'audited'")[0][0]);
      // The page actions stamp their events with the current time and, being posted by Admin, user
      // 2, so today in the page's MM/dd/yyyy form finds all three.
      String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
      String b = post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_userid", "2", "srch_from_date", today, "srch_to_date", today);
      assertTrue(b.contains("USER_ADDED") && b.contains("User, audited, was added successfully.") && b.contains("ITEM_MODIFIED")
          && b.contains("Item, AU-1, of catalog Products was modified successfully.") && b.contains("User, audited, was deleted successfully."), b);
    } finally {
      // Attribute rows go first, found through the item rows that the next statement deletes; the
      // test user was already deleted through the page.
      TestServer.update("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id IN (SELECT itm_id FROM tctg_itm_item WHERE itm_primary_key = 'AU-1')");
      TestServer.update("DELETE FROM tctg_itm_item WHERE itm_primary_key = 'AU-1'");
    }
  }
}
