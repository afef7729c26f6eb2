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

/** The audit log (issue 12): its search, an event's details, the supplier history calendar. */
class AuditEventsTest {
  static AustinContext ctx;
  static int jsmithsRole;
  static Client admin;

  static Date d(String s) throws Exception {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s);
  }

  /** Events of March 2001 in company trigo (and one of another company). */
  @BeforeAll
  static void events() throws Exception {
    TestServer.port();
    ctx = AustinContext.getInitializedContext("trigo", "Admin");
    GenAudAloAuditLogTable.insert(ctx, 2, 2, "ROLE_ADDED", "Admin added a role", d("2001-03-01 09:00"));
    jsmithsRole = GenAudAloAuditLogTable.insert(ctx, 2, 3, "ROLE_ADDED", "jsmith added a role", d("2001-03-02 23:30"));
    GenAudAloAuditLogTable.insert(ctx, 2, 3, "ROLE_DELETED", "jsmith deleted a role", d("2001-03-03 10:00"));
    GenAudAloAuditLogTable.insert(ctx, 1, 3, "ROLE_ADDED", "another company", d("2001-03-02 10:00"));
    admin = TestServer.login("Admin", "admin");
  }

  static String post(String path, String... nv) {
    TestServer.Response r = admin.post(path, nv);
    assertEquals(200, r.status, r.toString());
    return r.body;
  }

  @Test
  void auditSearchByUserAndDatesAndRefusedWithTheDatesReversed() {
    String b = post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_userid", "3", "srch_from_date", "03/01/2001",
        "srch_to_date", "03/02/2001");
    assertTrue(b.contains("2001-03-02 23:30:00") && b.contains("jsmith added a role"), b);
    assertFalse(b.contains("Admin added a role") || b.contains("jsmith deleted") || b.contains("another company"), b);
    b = post("/alerts/aud_search.jsp", "doit", "srch_audit_log", "srch_from_date", "03/02/2001", "srch_to_date", "03/01/2001");
    assertTrue(b.contains("The 'date to' is before the 'date from'.") && !b.contains("/utils/error.jsp") && !b.contains("No events found"), b);
  }

  @Test
  void searchKeepsTheCompanysEventsOfTheNamedTypesBetweenBothDaysIncluded() throws Exception {
    AuditLog[] r = AuditLog.getAuditLogs(ctx, 2, null, null, d("2001-03-01 00:00"), d("2001-03-02 00:00"));
    assertEquals(2, r.length, "the whole to-day counts");
    assertEquals("Admin added a role", r[0].getDescription());
    r = AuditLog.getAuditLogs(ctx, 2, null, new String[] {"ROLE_DELETED"}, d("2001-01-01 00:00"), d("2001-12-31 00:00"));
    assertEquals(1, r.length);
    assertEquals(3, r[0].getUserId());
    assertEquals(1, AuditLog.getAuditLogs(ctx, 2, Integer.valueOf(2), null, d("2001-01-01 00:00"), d("2001-12-31 00:00")).length);
    assertEquals(1, AuditLog.getAuditLogs(ctx, 2, null, null, d("2001-03-03 00:00"), d("2001-03-03 00:00")).length, "one day");
    assertThrows(AustinException.class, () -> AuditLog.getAuditLogs(ctx, 2, null, null, d("2001-03-03 00:00"), d("2001-03-02 00:00")));
  }

  @Test
  void eventDetailsAndTheSupplierHistoryCalendarOfAMonth() {
    String b = post("/trigo_report/event_details.jsp", "alo_id", "" + jsmithsRole);
    assertTrue(b.contains("A role was added") && b.contains("2001-03-02 23:30") && b.contains("jsmith added a role"), b);
    b = post("/trigo_report/supplier_history.jsp", "doit", "1", "month", "2", "year", "2001", "sec_events", "ROLE_ADDED");
    assertTrue(b.contains("March 2001") && b.contains("openEvtDetails(" + jsmithsRole + "); return false;'>23:30 A role was added"), b);
    assertFalse(b.contains("A role was deleted</a>"), b);
    b = post("/trigo_report/supplier_history.jsp", "doit", "3", "month", "2", "year", "2001", "sec_events", "ROLE_ADDED",
        "sec_events", "ROLE_DELETED");
    assertTrue(b.replaceAll("<[^>]*>", "|").matches("(?s).*A role was added\\|+Security\\|+2\\|.*A role was deleted\\|+Security\\|+1\\|.*"), b);
  }
}
