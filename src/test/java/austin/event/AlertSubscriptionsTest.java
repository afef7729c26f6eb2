/*
 * Drives the alert subscription pages as Admin, in the order define, subscribe, raise the event,
 * check the actionable, unsubscribe. Each alert id is read from the define page's hidden field.
 * The matching event is raised through an ordinary admin page, and the resulting actionables are
 * read back with SQL. Every test removes its actionables, alert description and created roles or
 * users in finally, so reruns start clean.
 */
package austin.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import austin.TestServer;
import austin.TestServer.Client;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** The alert subscription pages: define an alert, subscribe jsmith (id 3), raise its event, unsubscribe. */
class AlertSubscriptionsTest {

  static final String SUBSCRIBE = "/alerts/subscribe_alerts.jsp";

  @Test
  void subscribeAUserSeeTheActionableOfTheRaisedEventAndUnsubscribe() {
    Client c = TestServer.login("Admin", "admin");
    // An empty description is refused with an in-page message and defines nothing.
    assertTrue(TestServer.postOk(c, SUBSCRIBE, "doit", "define", "event_name", "ROLE_ADDED", "description", "")
        .contains("An alert needs a description"));
    // The define page's response carries the new alert's id in a hidden alert_desc_id field, which
    // the regex extracts.
    Matcher m = Pattern.compile("name=alert_desc_id value=(\\d+)").matcher(TestServer.postOk(c, SUBSCRIBE, "doit", "define",
        "event_name", "ROLE_ADDED", "description", "Console roles", "condition", "ConsoleRole"));
    assertTrue(m.find());
    String alert = m.group(1);
    try {
      // The subscribed user is then listed by user name and full name.
      assertTrue(TestServer.postOk(c, SUBSCRIBE, "doit", "subscribe", "alert_desc_id", alert, "user_ids", "3")
          .contains("jsmith (John Smith)"));
      String console = c.get("/alerts/show_alert_subs.jsp").body;
      assertTrue(console.contains("alert_sub_detail.jsp?alert_desc_id=" + alert + "'>Console roles</a>")
          && console.contains("?alert_desc_id=" + alert + "'>jsmith</a>"), console);
      // The new role's name contains the condition text, so the ROLE_ADDED event it raises reaches
      // jsmith as an INFO actionable holding the event text.
      TestServer.postOk(c, "/administration/role_security_access.jsp", "doit", "add_new_role", "mRoleName", "ConsoleRole", "mRoleDesc", "x");
      assertEquals("Role, ConsoleRole, was added successfully.", TestServer.query("SELECT act_text FROM tevt_act_actionables"
          + " WHERE act_desc_sub_id = ? AND act_user_id = 3 AND act_level = 'INFO'", alert)[0][0]);
      // Unsubscribing is a plain GET; the subscription row remains, but with its user ids cleared
      // to null.
      c.get(SUBSCRIBE + "?doit=unsubscribe&alert_desc_id=" + alert + "&user_id=3");
      assertEquals(null, TestServer.query("SELECT ads_user_ids FROM tevt_ads_alert_subscription WHERE ads_ald_id = ?", alert)[0][0]);
    } finally {
      // Cleanup removes actionables with queue -1, as this alert's are, then the alert
      // description, then the role.
      TestServer.update("DELETE FROM tevt_act_actionables WHERE act_desc_sub_id = ? AND act_queue_id = -1", alert);
      TestServer.update("DELETE FROM tevt_ald_alert_description WHERE ald_id = ?", alert);
      TestServer.update("DELETE FROM tsec_rol_role WHERE rol_role_name = 'ConsoleRole'");
    }
  }

  @Test
  void anAlertOnUserAddedGivesJsmithAnActionablePerNewUser() {
    Client c = TestServer.login("Admin", "admin");
    // With no doit, the page lists the events that can be alerted on: USER_ADDED is offered,
    // CATALOG_ADDED is not.
    String offered = TestServer.postOk(c, SUBSCRIBE);
    assertTrue(offered.contains("value='USER_ADDED'") && !offered.contains("CATALOG_ADDED"), offered);
    // No condition is posted, so every USER_ADDED event matches this alert.
    Matcher m = Pattern.compile("name=alert_desc_id value=(\\d+)").matcher(TestServer.postOk(c, SUBSCRIBE, "doit", "define",
        "event_name", "USER_ADDED", "description", "New users"));
    assertTrue(m.find());
    String alert = m.group(1);
    try {
      TestServer.postOk(c, SUBSCRIBE, "doit", "subscribe", "alert_desc_id", alert, "user_ids", "3");
      for (String name : new String[] {"alertee1", "alertee2"}) {
        TestServer.postOk(c, "/administration/sec_user_role_map.jsp", "doit", "add_new_user", "doit2", "add_new_user", "userIDField", "",
            "user_name", name, "last_name", "L", "first_name", "F", "email", "a@x.org", "new_password", "pw", "confirm_password", "pw", "role_stat", "3");
      }
      String[][] acts = TestServer.query("SELECT act_text FROM tevt_act_actionables WHERE act_desc_sub_id = ? AND act_user_id = 3"
          + " AND act_level = 'INFO' ORDER BY act_id", alert);
      // Ordered by act_id, the two texts are joined with |; with any other count the message
      // reports the count instead.
      assertEquals("User, alertee1, was added successfully.|User, alertee2, was added successfully.",
          acts.length == 2 ? acts[0][0] + "|" + acts[1][0] : acts.length + " actionables");
    } finally {
      TestServer.update("DELETE FROM tevt_act_actionables WHERE act_desc_sub_id = ? AND act_queue_id = -1", alert);
      TestServer.update("DELETE FROM tevt_ald_alert_description WHERE ald_id = ?", alert);
      // Role mappings of the created users are removed before the users themselves.
      TestServer.update("DELETE FROM tsec_urm_user_role_map WHERE urm_user_id IN (SELECT scu_user_id FROM tsec_scu_user WHERE scu_username LIKE 'alertee%')");
      TestServer.update("DELETE FROM tsec_scu_user WHERE scu_username LIKE 'alertee%'");
    }
  }
}
