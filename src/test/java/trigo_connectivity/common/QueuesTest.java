/*
 * Tests message queues from end to end. A queue-processor script is saved, a queue is made on its
 * detail page, messages are posted to invoke_queue.jsp by a client with no login and the company
 * named in the form, and the test checks the stored messages, message types, actionables and which
 * script handled each message. The post helper fails on any page that shows an "<b>Error:</b>"
 * marker. cleanUp deletes the queue through its console, then removes its actionables and any
 * listed documents through a direct context, and releases that context.
 */
package trigo_connectivity.common;

import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import org.junit.jupiter.api.Test;

/** Queues: define a queue and its message types, post messages to it, how they are routed. */
class QueuesTest {

  /**
   * Gives a context for the Admin login, for direct database and docstore work.
   */
  static AustinContext admin() {
    TestServer.port();
    return AustinContext.getInitializedContext("trigo", "Admin");
  }

  static String post(Client c, String path, String... nv) {
    // The page body is also the failure message, so a failed check shows what the page said.
    String b = TestServer.postOk(c, path, nv);
    assertFalse(b.contains("<b>Error:</b>"), b);
    return b;
  }

  /**
   * A fresh client with no login is used, and the page finds the company from company_code.
   */
  static String send(String queueId, String type, String message) {
    return post(TestServer.client(), "/trigo_connectivity/invoke_queue.jsp", "company_code", "trigo", "queue_id", queueId, "message_type", type,
        "message", message);
  }

  static String script(Client c, String folder, String name, String text) {
    // Type 5 saves under /scripts/queue_processors: an empty folder gives
    // /scripts/queue_processors/<name>, otherwise the given folder holds it.
    return post(c, "/administration/edit_script.jsp", "doit", "save", "script_type", "5", "path", folder, "script_name", name, "script_text", text);
  }

  static String newQueue(Client c, String name, String script) {
    // queueId -1 asks the page to add a queue.
    String b = post(c, "/trigo_connectivity/queue_detail.jsp", "doit", "submit_add", "queueId", "-1", "queueName", name, "queueDesc", "d",
        "queueProtocol", "HTTP", "queueSyncScriptPath", script);
    assertTrue(b.contains("Queue <b>" + name + "</b> successfully added"), b);
    // The id is looked up by name, so the first row with that name is taken.
    return TestServer.query("SELECT mqu_queue_id FROM tque_mqu_queue WHERE mqu_name = ?", name)[0][0];
  }

  static void cleanUp(Client c, String queueId, String... docs) {
    post(c, "/trigo_connectivity/queue_console.jsp", "doit", "delete", "queue_id", queueId);
    AustinContext ctx = admin();
    // The id column is numeric, so the string id is parsed before binding.
    ctx.getDBContext().executeUpdate("DELETE FROM tevt_act_actionables WHERE act_queue_id = ?", Integer.parseInt(queueId));
    for (String d : docs) {
      ctx.getDocStoreMgr().delete(d, false);
    }
    // Releases the context used for the deletes above.
    ctx.getDBContext().cleanUp();
  }

  @Test
  void aMessagePostedToAQueueIsStoredAndHandledByTheQueuesScript() {
    Client c = TestServer.login("Admin", "admin");
    // The script is given ctx, messageType, message, queueName and out: it stores the message
    // under /handled/<type> and echoes the queue name.
    script(c, "", "orderdesk", "ctx.getDocStoreMgr().create(\"/handled/\" + messageType, false).setContent(message.getContent());"
        + " out.writeln(\"<taken>\" + queueName + \"</taken>\");");
    String q = newQueue(c, "OrderDesk", "/scripts/queue_processors/orderdesk");
    String b = post(c, "/trigo_connectivity/queue_detail.jsp", "doit", "edit", "queueId", q);
    assertTrue(b.contains("value='OrderDesk'") && b.contains("<option value=\"/scripts/queue_processors/orderdesk\" selected>"), b);

    // The reply to the sender is the handling script's output.
    assertEquals("<taken>OrderDesk</taken>", send(q, "NewOrder", "order 42").trim());
    assertEquals("order 42", TestServer.query("SELECT msg_content FROM tque_msg_message WHERE msg_queue_id = ?", q)[0][0]);
    assertEquals("order 42", c.get("/trigo_docstore/adm_view_document_content.jsp?docstore_selected_path=/handled/NewOrder").body.trim());
    b = post(c, "/trigo_connectivity/queue_console.jsp");
    // The console must link the queue's message count, which is 1.
    assertTrue(b.contains("submit_view_messages(\"" + q + "\"); return false'>1</a>"), b);

    cleanUp(c, q, "/handled/NewOrder", "/scripts/queue_processors/orderdesk");
    assertEquals(0, TestServer.query("SELECT msg_id FROM tque_msg_message WHERE msg_queue_id = ?", q).length);
    assertFalse(post(c, "/trigo_connectivity/queue_console.jsp").contains("OrderDesk"));
  }

  @Test
  void aMessageTypesRolesGetItsMessagesAsActionablesWithItsActions() {
    Client c = TestServer.login("Admin", "admin");
    String q = newQueue(c, "Returns", "");
    // The first message with an unknown type name creates that message type.
    assertTrue(send(q, "Return", "first").contains("<success>true</success>"), "a new type name makes a message type");
    String type = TestServer.query("SELECT msd_type_id FROM tque_msd_message_definition WHERE msd_queue_id = ? AND msd_name = 'Return'", q)[0][0];
    String page = "/trigo_connectivity/queue_msg_type_detail.jsp";
    // Role 2 is chosen for the type, so messages sent from now on become actionables.
    post(c, page, "message_type_id", type, "queue_id", q, "doit", "save_roles", "selected_roles", "2");
    String b = post(c, page, "message_type_id", type, "queue_id", q, "doit", "add_msg_type_action", "new_message_action", "refund");
    assertTrue(b.contains("edit_script(\"refund\")") && b.contains("value=\"2\">Admin"), b);

    // Only this second message must produce an actionable, for user 2, with the message content as
    // its text.
    send(q, "Return", "parcel 7");
    String[][] acts = TestServer.query("SELECT act_id, act_user_id, act_text FROM tevt_act_actionables WHERE act_queue_id = ?", q);
    assertEquals(1, acts.length, "only the message sent after the role was chosen");
    assertEquals("2", acts[0][1]);
    assertEquals("parcel 7", acts[0][2]);
    b = post(c, "/alerts/alert_actionables.jsp", "queue_id", q);
    // The action id joins action, type id and queue id, for example refund_17_40.
    assertTrue(b.contains("submit_action(\"refund_" + type + "_" + q + "\"") && b.contains("value=" + acts[0][0] + " name=sel_checkbox_1"), b);
    // User 3 must get no actionable for this queue.
    assertEquals(0, TestServer.query("SELECT act_id FROM tevt_act_actionables WHERE act_queue_id = ? AND act_user_id = 3", q).length);

    // Deleting the only action must remove the MESSAGE_ACTIONS row entirely.
    post(c, page, "message_type_id", type, "queue_id", q, "doit", "delete_action", "action", "refund");
    assertEquals(0, TestServer.query("SELECT mtd_value FROM tque_mtd_queue_msg_type_detail WHERE mtd_type_id = ? AND mtd_attr_name = 'MESSAGE_ACTIONS'",
        type).length);
    cleanUp(c, q);
  }

  @Test
  void aMessageGoesToItsTypesOwnScriptElseTheQueuesAndIsRefusedWholeWhenItCannotBeHandled() {
    Client c = TestServer.login("Admin", "admin");
    script(c, "", "desk", "out.writeln(\"desk:\" + messageType);");
    // Scripts named after message types go in a folder named after the queue, here Routing.
    script(c, "/scripts/queue_processors/Routing", "Urgent", "out.writeln(\"urgent:\" + message.getContent());");
    script(c, "/scripts/queue_processors/Routing", "Broken", "out.writeln(1 / nothing.here());");
    String q = newQueue(c, "Routing", "/scripts/queue_processors/desk");

    // Urgent has a script of its own, which answers instead of the queue's script.
    assertEquals("urgent:fire", send(q, "Urgent", "fire").trim());
    // Routine has no script of its own, so the queue's desk script handles it.
    assertEquals("desk:Routine", send(q, "Routine", "paper").trim());
    assertEquals(2, TestServer.query("SELECT msd_type_id FROM tque_msd_message_definition WHERE msd_queue_id = ?", q).length);

    // A type whose script fails when run makes the whole message refused.
    assertTrue(send(q, "Broken", "x").contains("<success>false</success>"));
    // An empty type, an unknown queue id and an unknown company code are each refused.
    assertTrue(send(q, "", "x").contains("<success>false</success>"), "a message needs a type");
    assertTrue(send("99999", "Urgent", "x").contains("<success>false</success>"));
    String b = post(TestServer.client(), "/trigo_connectivity/invoke_queue.jsp", "company_code", "nosuch", "queue_id", q, "message_type", "Urgent",
        "message", "x");
    assertTrue(b.contains("<success>false</success>"), b);
    // Only the two handled messages are stored.
    assertEquals(2, TestServer.query("SELECT msg_id FROM tque_msg_message WHERE msg_queue_id = ?", q).length, "refused messages are not kept");

    cleanUp(c, q, "/scripts/queue_processors/desk", "/scripts/queue_processors/Routing/Urgent", "/scripts/queue_processors/Routing/Broken");
  }

  @Test
  void aNewQueueSavedAgainFromItsFormIsUpdated() {
    Client c = TestServer.login("Admin", "admin");
    String page = "/trigo_connectivity/queue_detail.jsp";
    String b = post(c, page, "doit", "submit_add", "queueId", "-1", "queueName", "Resaved", "queueDesc", "d", "queueProtocol", "HTTP", "queueSyncScriptPath", "");
    String q = TestServer.query("SELECT mqu_queue_id FROM tque_mqu_queue WHERE mqu_name = ?", "Resaved")[0][0];
    // The reply to the add carries the new id in its form, so saving the same form again edits
    // this queue.
    assertTrue(b.contains("name=queueId value='" + q + "'"), b);
    post(c, page, "doit", "submit_edit", "queueId", q, "queueName", "Resaved", "queueDesc", "second", "queueProtocol", "HTTP", "queueSyncScriptPath", "");
    // The edit must change the description of the same row.
    assertEquals("second", TestServer.query("SELECT mqu_desc FROM tque_mqu_queue WHERE mqu_queue_id = ?", q)[0][0]);
    cleanUp(c, q);
  }
}
