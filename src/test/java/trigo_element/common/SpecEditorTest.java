/*
 * Covers specs at two levels: through the spec editor pages over HTTP, and directly through
 * MutableSpec and Spec with a context. The first test builds the PRIMARY spec Boot Spec step by
 * step in the spec tree session. It rejects a blank attribute name, adds an enumeration value and
 * a primary key, then saves, views, lists and deletes the spec. The delete sits in finally so a
 * failed check still removes it. The second test checks the rules enforced by addNode and validate
 * and what toDB returns for a save and a delete, and it removes Rules Spec at the end.
 */
package trigo_element.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import austin.error.AustinException;

class SpecEditorTest {

  /**
   * Posts through TestServer.postOk and returns the reply body.
   */
  static String post(Client c, String path, String... nv) {
    return TestServer.postOk(c, path, nv);
  }

  @Test
  void specCreatedWithAttributesViewedListedAndDeleted() {
    Client c = TestServer.login("Admin", "admin");
    String tree = "/trigo_content/spec_tree.jsp";
    // Starts a new PRIMARY spec in the session; later add_node calls name it as Boot Spec.
    post(c, tree, "doit", "new", "spec_type", "PRIMARY");
    // An attribute name of one space is rejected with a message.
    String b = post(c, tree, "doit", "add_node", "spec_name", "Boot Spec", "node_name", " ", "node_type", "STRING");
    assertTrue(b.contains("The attribute name must not be empty."), b);
    // Code is required with a maximum length of 10; it becomes the primary key later.
    post(c, tree, "doit", "add_node", "spec_name", "Boot Spec", "node_name", "Code", "node_type", "STRING", "node_required", "1", "node_max_length", "10");
    post(c, tree, "doit", "add_node", "spec_name", "Boot Spec", "node_name", "Color", "node_type", "STRING");
    // The enumeration popup finds the attribute by its node path, spec name then attribute name,
    // and adds Brown to it.
    b = post(c, "/trigo_content/spec_enum_popup.jsp", "type", "STRING_ENUMERATION", "nodepath", "Boot Spec/Color", "doit", "_add_enum", "enum_value", "Brown");
    assertTrue(b.contains("Brown"), b);
    post(c, tree, "doit", "set_pk", "spec_name", "Boot Spec", "nodepath", "Boot Spec/Code");
    // The spec reaches the database only on save, so its id is queried after this.
    b = post(c, tree, "doit", "save", "spec_name", "Boot Spec");
    assertTrue(b.contains("Spec [Boot Spec] saved."), b);
    String id = TestServer.query("SELECT spc_id FROM tctg_spc_specification WHERE spc_name = 'Boot Spec'")[0][0];
    try {
      assertEquals("Brown", TestServer.query("SELECT noa_value FROM tctg_noa_node_attribute JOIN tctg_nod_node ON nod_id = noa_node_id"
          + " WHERE nod_spec_id = ? AND nod_name = 'Color' AND noa_name = 'STRING_ENUMERATION'", id)[0][0]);
      assertTrue(post(c, "/trigo_content/view_spec.jsp").contains("<option value=\"" + id + "\">Boot Spec"));
      b = post(c, tree, "doit", "view", "specid", id);
      // Viewing by id is read-only and shows Code as STRING and required.
      assertTrue(b.contains("(read-only)") && b.contains("Brown") && b.matches("(?s).*Code</td><td>STRING</td><td>yes.*"), b);
      // The console filters by type and by the first letter B.
      assertTrue(post(c, "/trigo_content/specs_console.jsp", "spec_type", "PRIMARY", "alpha", "B").contains("Boot Spec"));
    } finally {
      // Deleting in finally removes the spec even if a check above failed; the reply is asserted
      // after the block.
      b = post(c, "/trigo_content/specs_console.jsp", "doit", "delete", "spec_ids", id, "spec_type", "PRIMARY", "alpha", "All");
    }
    assertTrue(b.contains("Spec [Boot Spec] deleted successfully."), b);
    assertEquals(0, TestServer.query("SELECT nod_id FROM tctg_nod_node WHERE nod_spec_id = ?", id).length);
  }

  @Test
  void attributeAndSpecRulesRefuseBadSpecs() throws Exception {
    TestServer.port();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    try {
      MutableSpec s = MutableSpec.newSpec(ctx, "PRIMARY");
      s.setName("product spec");
      MutableNode size = s.addNode("Size", "INTEGER", false, 0);
      // Names clash regardless of case: size conflicts with Size, and the message uses the new
      // spelling.
      assertEquals("The spec already has an attribute named size.",
          assertThrows(AustinException.class, () -> s.addNode("size", "STRING", false, 0)).getMessage());
      // A slash is refused in a name; the slash is the separator in node paths such as Rules
      // Spec/Size.
      assertThrows(AustinException.class, () -> s.addNode("a/b", "STRING", false, 0));
      // An unknown node type is refused.
      assertThrows(AustinException.class, () -> s.addNode("Weight", "COLOUR", false, 0));
      size.addToAttributeValues("NUMBER_ENUMERATION", "4.5");
      // validate returns every message at once; here there are three: the name is taken, 4.5 isn't
      // an integer and no primary key is set.
      List<String> errors = s.validate();
      assertTrue(errors.contains("A spec named product spec already exists."), errors.toString());
      assertTrue(errors.contains("The value 4.5 of attribute Size is not an integer."), errors.toString());
      assertTrue(errors.contains("A Primary Spec needs a primary key attribute."), errors.toString());
      s.setName("Rules Spec");
      size.getAttributeValues("NUMBER_ENUMERATION").clear();
      // The primary key is set by node path.
      s.setPrimaryKey("Rules Spec/Size");
      size.setRequired(false);
      assertEquals(List.of("The primary key attribute Size must be required."), s.validate());
      // toDB refuses to save while validate still reports an error.
      assertThrows(AustinException.class, () -> s.toDB(0));
      size.setRequired(true);
      assertTrue(s.validate().isEmpty(), s.validate().toString());
      // toDB(0) saves and returns the new spec's id.
      int id = s.toDB(0);
      assertEquals(1, Spec.load(ctx, id).getNodes().size());
      s.addNode("Width", "NUMBER", false, 0);
      s.toDB(0);
      // Saving again drops the cached spec, so Spec.load sees Width as the second node.
      assertEquals("Width", Spec.load(ctx, id).getNodes().get(1).getName(), "the cached spec is dropped when saved");
      // toDB(1) deletes and returns 1, after which Spec.load gives null.
      assertEquals(1, s.toDB(1));
      assertEquals(null, Spec.load(ctx, id));
      // A delete of a spec still in use returns 0 instead of deleting.
      assertEquals(0, MutableSpec.load(ctx, 1001).toDB(1), "Product Spec is used by catalog Products");
    } finally {
      ctx.getDBContext().executeUpdate("DELETE FROM tctg_spc_specification WHERE spc_name = 'Rules Spec'");
      ctx.getDBContext().cleanUp();
    }
  }
}
