/*
 * Posts to the attribute selection server and the attribute group server, then checks their XML
 * replies and the group tables. Selections are sent as small XML documents. A static selection
 * lists spec and node ids, while a dynamic one gives match rules such as spec type, spec name or
 * node name. The second test adds and removes members of group 1402 and then deletes what it added
 * from both group tables in a finally block, using its own context. The post helper puts the
 * shared paging fields in front of every request and fails on a reply other than 200.
 */
package trigo_element.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.TestServer.Client;

class AttributeServersTest {

  @Test
  void attributeSearchPagesNodesBySpecAndMarksThePrimaryKey() {
    Client c = TestServer.login("Admin", "admin");
    // Searches PRIMARY specs matching product with two results per list from start 1: the reply
    // reports count 4 and the window 1 to 3, and spec 1001 lists Name and Price.
    String b = c.post("/trigo_element/attributeSelectionServer.jsp", "doit", "SEARCH", "browseMaxResults", "10", "listMaxResults", "2", "start", "1",
        "searchSelection", "<attributeSelection type='dynamic'><specType>PRIMARY</specType><specName>product</specName></attributeSelection>").body;
    assertTrue(b.contains("<nodes start=\"1\"  end=\"3\" count=\"4\">"), b);
    // (?s) lets .* cross line breaks and \s* allows whitespace between the tags.
    assertTrue(b.matches("(?s).*<spec id=\"1001\" name=\"Product Spec\">\\s*<node id=\"1012\"[^>]*>Name</node>\\s*<node id=\"1013\"[^>]*>Price</node>\\s*</spec>.*"), b);
    // A node name of sk matches two nodes; the SKU node of spec 1001 is flagged as the primary
    // key.
    b = c.post("/trigo_element/attributeSelectionServer.jsp", "doit", "SEARCH", "browseMaxResults", "10", "listMaxResults", "5",
        "searchSelection", "<attributeSelection type='dynamic'><nodeName>sk</nodeName></attributeSelection>").body;
    assertTrue(b.contains("<node id=\"1011\" specId=\"1001\" localized=\"false\" pkNode=\"true\">SKU</node>") && b.contains("count=\"2\""), b);
    // A spec name holding a quote, a semicolon and a SQL comment marker yields an empty spec list
    // with count 0.
    b = c.post("/trigo_element/attributeSelectionServer.jsp", "doit", "SEARCH", "browseMaxResults", "10", "listMaxResults", "5", "isSpecOnly", "true",
        "searchSelection", "<attributeSelection type='dynamic' specOnly='true'><specName>'; drop table x --</specName></attributeSelection>").body;
    assertTrue(b.contains("<specs start=\"0\"  end=\"0\" count=\"0\">"), b);
  }

  @Test
  void attributesAndWholeSpecsAreAddedToAndRemovedFromAGroup() {
    Client c = TestServer.login("Admin", "admin");
    // Paging fields sent with every group call: group 1402, specs from 0 up to 10 and nodes from 0
    // up to 2.
    String[] paging = {"attr_group_id", "1402", "spec_start", "0", "spec_max_res", "10", "node_start", "0", "node_max_res", "2"};
    try {
      // A static add of node 1023 of spec 1021 is echoed back as the selection, and the spec is
      // listed as not dynamic.
      String b = post(c, paging, "doit", "ADD", "attribute_selection", "<attributeSelection type='static'><spec id='1021'><node id='1023'/></spec></attributeSelection>");
      assertTrue(b.contains("<selected><spec id=\"1021\" />\n<node id=\"1023\" /></selected>") && b.contains("<spec id=\"1021\" dynamic=\"false\">Category Spec</spec>"), b);
      // A dynamic add of specs named category turns spec 1021 dynamic and brings in its node Code
      // as dynamic, while Image, added statically, stays static.
      b = post(c, paging, "doit", "ADD", "attribute_selection", "<attributeSelection type='dynamic' specOnly='true'><specName>category</specName></attributeSelection>");
      assertTrue(b.contains("<spec id=\"1021\" dynamic=\"true\">Category Spec</spec>"), b);
      // With two nodes and a node limit of 2, the node list covers 0 to 2 of a count of 2.
      assertTrue(b.contains("<nodeList start=\"0\"  end=\"2\" count=\"2\">") && b.contains("<node id=\"1022\" dynamic=\"true\">Code</node>")
          && b.contains("<node id=\"1023\" dynamic=\"false\">Image</node>"), b);
      // Deleting with the dynamic selection removes only the dynamic member Code; the static Image
      // stays.
      b = post(c, paging, "doit", "DEL", "spec_id", "1021", "attribute_selection", "<attributeSelection type='dynamic' specOnly='true'><specName>category</specName></attributeSelection>");
      assertTrue(b.contains("<node id=\"1023\" dynamic=\"false\">Image</node>") && !b.contains("Code"), b);
      // Deleting with a static selection of the whole spec clears the rest, so the lists are empty
      // and both tables hold nothing for the group.
      b = post(c, paging, "doit", "DEL", "spec_id", "1021", "attribute_selection", "<attributeSelection type='static'><spec id='1021'/></attributeSelection>");
      assertTrue(b.contains("count=\"0\"") && !b.contains("Category Spec"), b);
      assertEquals(0, TestServer.query("SELECT agm_node_id FROM tctg_agm_attr_group_member WHERE agm_atg_id = 1402 AND agm_node_id IN (1022, 1023)").length);
      assertEquals(0, TestServer.query("SELECT ags_spec_id FROM tctg_ags_attr_group_spec WHERE ags_atg_id = 1402").length);
    } finally {
      // Cleanup runs in finally with direct SQL, so the group is reset even when a post or
      // assertion failed.
      austin.context.AustinContext ctx = austin.context.AustinContext.getInitializedContext("trigo", "Admin");
      ctx.getDBContext().executeUpdate("DELETE FROM tctg_agm_attr_group_member WHERE agm_atg_id = 1402 AND agm_node_id IN (1022, 1023)");
      ctx.getDBContext().executeUpdate("DELETE FROM tctg_ags_attr_group_spec WHERE ags_atg_id = 1402");
      ctx.getDBContext().cleanUp();
    }
  }

  /**
   * Joins the paging pairs and the call's own pairs into one name/value array; paging has even
   * length, so the pairs stay aligned.
   */
  private static String post(Client c, String[] paging, String... nv) {
    String[] all = new String[paging.length + nv.length];
    System.arraycopy(paging, 0, all, 0, paging.length);
    System.arraycopy(nv, 0, all, paging.length, nv.length);
    TestServer.Response r = c.post("/trigo_content/attributeGroupServer.jsp", all);
    // Fails on any status other than 200 and uses the response's text as the message.
    assertEquals(200, r.status, r.toString());
    return r.body;
  }
}
