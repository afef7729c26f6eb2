/*
 * Covers alerts end to end: direct definition and subscription through Alerts, then the pages that
 * show, disable, preview and act on actionables. A queue message's action is carried out by a
 * trigger script stored in the document store. The last test checks Alerts.raise counts against
 * conditions, company, duplicates, disabling and unsubscribing. Direct context work is cleaned up
 * before the server pages read it.
 */
package austin.event;

import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.Configuration;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;

/** Alerts: define, subscribe, raise, read, act on and preview; the subscription rules. */
class AlertsTest {

  /**
   * Starts the test server, then builds an Admin context of company trigo for direct calls.
   */
  static AustinContext admin() {
    TestServer.port();
    return AustinContext.getInitializedContext("trigo", "Admin");
  }

  /**
   * Despite its name it posts, and it fails the test if the page shows an error banner.
   */
  static String get(Client c, String path, String... nv) {
    String b = TestServer.postOk(c, path, nv);
    assertFalse(b.contains("<b>Error:</b>"), b);
    return b;
  }

  @Test
  void alertFiresOnARoleAddedAndItsActionableIsReadPreviewedAndDeleted() throws Exception {
    AustinContext ctx = admin();
    // Defines an alert on ROLE_ADDED whose condition text, Alerted, the page shows as contains
    // 'Alerted'; define returns its id.
    int alert = Alerts.define(ctx, "ROLE_ADDED", "New roles", "Alerted");
    Alerts.subscribe(ctx, alert, 2);
    ctx.getDBContext().cleanUp();
    Client c = TestServer.login("Admin", "admin");
    String b = get(c, "/alerts/alert_sub_detail.jsp", "alert_desc_id", "" + alert);
    assertTrue(b.contains("New roles") && b.contains("Alert is current enabled") && b.contains("contains 'Alerted'")
        && b.contains("System (Administrator)"), b);
    b = get(c, "/alerts/alert_sub_detail.jsp", "doit", "disable_alert", "alert_desc_id", "" + alert);
    assertTrue(b.contains("disabled successfully") && b.contains("Alert is current disabled"), b);
    get(c, "/alerts/alert_sub_detail.jsp", "doit", "enable_alert", "alert_desc_id", "" + alert);

    // Port 0 binds a free port, and the socket closes at the end of the block, so smtp_port points
    // where nothing listens and the alert's e-mail must fail.
    try (ServerSocket closed = new ServerSocket(0)) {
      Configuration.setValue("smtp_port", "" + closed.getLocalPort());
    }
    get(c, "/administration/role_security_access.jsp", "doit", "add_new_role", "mRoleName", "AlertedRole", "mRoleDesc", "x");
    // The role event yields two actionables for user 2 in act_id order: the INFO alert and a
    // SYSTEM entry recording the failed mail.
    String[][] acts = TestServer.query("SELECT act_id, act_level, act_text FROM tevt_act_actionables WHERE act_desc_sub_id = ?"
        + " AND act_user_id = 2 ORDER BY act_id", alert);
    assertEquals(2, acts.length);
    assertEquals("INFO", acts[0][1]);
    assertEquals("SYSTEM", acts[1][1], "the failed e-mail is recorded");
    assertTrue(acts[1][2].contains("admin@trigo.example could not be sent"), acts[1][2]);

    b = get(c, "/alerts/alert_detail.jsp", "alert_id", acts[0][0]);
    assertTrue(b.contains("New roles") && b.contains("A role was added") && b.contains("Role, AlertedRole, was added successfully."), b);
    // Checkbox index 0 shows that the actionable tab is listed first.
    b = get(c, "/alerts/alert_actionables.jsp"); // opened from the menu: the actionable tab first
    assertTrue(b.contains("value=" + acts[0][0] + " name=sel_checkbox_0") && b.contains("ROLE_ADDED"), b);
    // With no renderer script stored, the preview is empty.
    assertFalse(get(c, "/alerts/actionable_entry_preview.jsp", "actionable_id", acts[0][0]).contains("Preview:"), "no renderer script: empty");
    // The renderer is a script at this document path; it sees the event type as actionableTopic
    // and the event text as comment.
    ctx.getDocStoreMgr().create("/scripts/triggers/uccNetActionableRenderer", false)
        .setContent("out.writeln(\"Preview: \" + actionableTopic + \" / \" + comment);");
    ctx.getDBContext().cleanUp();
    b = get(c, "/alerts/actionable_entry_preview.jsp", "actionable_id", acts[0][0]);
    assertTrue(b.contains("Preview: ROLE_ADDED / Role, AlertedRole, was added successfully."), b);
    // jsmith lacks the view right, so he gets no preview.
    assertFalse(TestServer.login("jsmith", "jsmith").post("/alerts/actionable_entry_preview.jsp", "actionable_id", acts[0][0]).body
        .contains("Preview:"), "no view right, no preview");
    get(c, "/alerts/alert_actionables.jsp", "event_level", "INF", "doit", "delete", "cbx_handle", "0", "sel_checkbox_0", acts[0][0]);
    assertEquals(0, TestServer.query("SELECT act_id FROM tevt_act_actionables WHERE act_id = ?", acts[0][0]).length);
  }

  @Test
  void aQueueMessagesActionableIsActedOnThroughItsTypesActionScript() throws Exception {
    AustinContext ctx = admin();
    // Message type and message are inserted with 7, the queue id the actionables page is opened
    // with.
    int type = austin.gendb.GenQueMsdMessageDefinitionTable.insert(ctx, 2, 7, "Orders");
    // MESSAGE_ACTIONS lists the actions offered for messages of this type.
    austin.gendb.GenQueMtdQueueMsgTypeDetailTable.insert(ctx, new austin.gendb.GenQueMtdQueueMsgTypeDetail(type, 2, "MESSAGE_ACTIONS", "reject,approve"));
    int msg = austin.gendb.GenQueMsgMessageTable.insert(ctx, 2, 7, type, "order 42");
    // The comma-separated text fills the row's cells; the second field, ACME, is checked as a cell
    // below.
    int act = austin.gendb.GenEvtActActionablesTable.insert(ctx, 2, -1, 7, msg, "ACT", "Orders", "NEW_ORDER", "x,ACME,,,ok,2024-01-01");
    // The action's name joins action, type id and queue id; a trigger script of that name runs
    // with the message bound and copies its content to /approved.
    String action = "approve_" + type + "_7";
    ctx.getDocStoreMgr().create("/scripts/triggers/" + action, false).setContent("ctx.getDocStoreMgr().create(\"/approved\", false).setContent(message.getContent());");
    ctx.getDBContext().cleanUp();
    Client c = TestServer.login("Admin", "admin");
    String b = get(c, "/alerts/alert_actionables.jsp", "queue_id", "7");
    assertTrue(b.contains("submit_action(\"" + action + "\", 1)") && b.contains("value=" + act + " name=sel_checkbox_1") && b.contains(">ACME<"), b);
    // Opening on the informational tab must not shift the group numbers, so the queue actionable
    // still sits in group 1.
    b = get(c, "/alerts/alert_actionables.jsp", "queue_id", "7", "event_level", "INF"); // the informational tab first: same group numbers
    assertTrue(b.contains("submit_action(\"" + action + "\", 1)") && b.contains("value=" + act + " name=sel_checkbox_1"), b);
    // Performing the action runs the script and deletes the actionable.
    b = get(c, "/alerts/alert_actionables.jsp", "queue_id", "7", "doit", action, "cbx_handle", "1", "sel_checkbox_1", "" + act);
    assertTrue(b.contains("Action performed successfully"), b);
    assertEquals("order 42", ctx.getDocStoreMgr().get("/approved").getContent());
    assertEquals(0, TestServer.query("SELECT act_id FROM tevt_act_actionables WHERE act_id = ?", act).length);
    ctx.getDBContext().cleanUp();
  }

  @Test
  void onlyEnabledMatchingAlertsTellTheirOwnCompanysSubscribersOnce() throws Exception {
    AustinContext ctx = admin();
    // An empty condition matches any event text.
    int alert = Alerts.define(ctx, "USER_DELETED", "Users gone", "");
    // User 1 belongs to another company and an unknown event type cannot be defined; both throw.
    assertThrows(AustinException.class, () -> Alerts.subscribe(ctx, alert, 1), "trigo_root is not of company trigo");
    assertThrows(AustinException.class, () -> Alerts.define(ctx, "NO_SUCH_EVENT", "x", ""));
    Alerts.subscribe(ctx, alert, 3);
    // Subscribing the same user twice stores the id once.
    Alerts.subscribe(ctx, alert, 3);
    assertEquals("3", TestServer.query("SELECT ads_user_ids FROM tevt_ads_alert_subscription WHERE ads_ald_id = ?", alert)[0][0]);
    // raise returns how many alerts notified a subscriber.
    assertEquals(1, Alerts.raise(ctx, "USER_DELETED", "anything"));
    int picky = Alerts.define(ctx, "USER_DELETED", "Only bob", "bob");
    Alerts.subscribe(ctx, picky, 3);
    // alice left lacks bob, so only the unconditional alert fires; bob left matches both, giving
    // 2.
    assertEquals(1, Alerts.raise(ctx, "USER_DELETED", "alice left"), "the condition is not met");
    assertEquals(2, Alerts.raise(ctx, "USER_DELETED", "bob left"));
    Alerts.unsubscribe(ctx, picky, 3);
    // The first alert is disabled in SQL and the picky one has no subscriber left, so nothing
    // fires.
    ctx.getDBContext().executeUpdate("UPDATE tevt_ald_alert_description SET ald_enabled = 'D' WHERE ald_id = ?", alert);
    assertEquals(0, Alerts.raise(ctx, "USER_DELETED", "bob left"), "disabled and unsubscribed");
    ctx.getDBContext().cleanUp();
  }
}
