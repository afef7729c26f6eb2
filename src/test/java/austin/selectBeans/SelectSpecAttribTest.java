/*
 * Walks the step-by-step attribute picker as Admin in one session. Each post carries the next
 * sequence number, the index of the select bean just answered, and that bean's value. Because the
 * session keeps earlier choices, the steps must be posted in this order. The last step offers only
 * attributes of the chosen collection and refuses one outside it without reaching the error page.
 */
package austin.selectBeans;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.TestServer.Client;

class SelectSpecAttribTest {

  @Test
  void attributeOfACollectionIsPickedStepByStep() {
    Client c = TestServer.login("Admin", "admin");
    String p = "/trigo_content/select_spec_attrib.jsp";
    c.post(p, "source_ctg_id", "1301");
    c.post(p, "sequence", "2", "select_bean_sent", "0", "select_bean_0", "1301");
    c.post(p, "sequence", "3", "select_bean_sent", "1", "select_bean_1", "1101");
    String b = c.post(p, "sequence", "4", "select_bean_sent", "2", "select_bean_2", "1402").body;
    assertTrue(b.contains("<option value=\"1301|1013\">Product Spec/Price") && !b.contains("Product Spec/SKU"), b);
    b = c.post(p, "sequence", "5", "select_bean_sent", "3", "sel_attr_csa", "1301|1014").body;
    assertTrue(b.contains("var flat_csa = '1301|1014';"), b);
    b = c.post(p, "sequence", "5", "select_bean_sent", "3", "sel_attr_csa", "1301|1022").body;
    assertTrue(b.contains("Choose an attribute."), "Category Spec/Code is not in collection Product Details");
    assertFalse(b.contains("/utils/error.jsp"), b);
  }
}
