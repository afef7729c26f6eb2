/*
 * Drives the web service detail page through one admin session. It adds a service with its WSDL
 * and script, edits it, views it and reads the stored script back from the document store, then
 * checks that a taken or blank name is refused. Each post goes through save, which fails the test
 * unless the status is 200 and returns the page body. The id read from the table after the add is
 * reused by the view, the script fetch and the cleanup.
 */
package trigo_connectivity.common;

import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import org.junit.jupiter.api.Test;

/** Web services: define one with its WSDL and script, change it; names are needed and unique. */
class WebServiceTest {

  static final String WSDL = "<definitions><service name='Prices'><port><soap:address location='http://localhost:9/prices'/></port></service></definitions>";

  /**
   * Varargs alternate field name and value; the response's text is the failure message when the
   * status is not 200.
   */
  static String save(Client c, String... nv) {
    TestServer.Response r = c.post("/trigo_connectivity/wbs_detail.jsp", nv);
    assertEquals(200, r.status, r.toString());
    return r.body;
  }

  @Test
  void aWebServiceIsDefinedWithItsDocumentsAndChanged() {
    Client c = TestServer.login("Admin", "admin");
    String b = save(c, "doit", "submit_add", "wbsId", "-1", "wbsName", "Prices", "wbsDesc", "price lookup", "wbsProtocol", "SOAP_HTTP",
        "wbsStyle", "DOCUMENT_LITERAL", "wbsDeployed", "on", "wbsImplScript", "out.writeln(42);", "wbsWsdlDoc", WSDL);
    assertTrue(b.contains("Web Service <b>Prices</b> successfully added") && b.contains("http://localhost:9/prices"), b);
    // The id comes from the table, not the page, so the next check proves that the form shown
    // after an add carries the new service's id.
    String id = TestServer.query("SELECT wbs_id FROM twbs_wbs_webservice WHERE wbs_name = 'Prices'")[0][0];
    assertTrue(b.contains("name=wbsId value='" + id + "'"), "the form after an add edits the new service");

    b = save(c, "doit", "submit_edit", "wbsId", "-1", "wbsName", "Prices", "wbsDesc", "v2", "wbsProtocol", "SOAP_HTTP", "wbsStyle", "RPC_ENCODED",
        "wbsStoreIncoming", "on", "wbsImplScript", "out.writeln(43);", "wbsWsdlDoc", WSDL);
    assertTrue(b.contains("changes successfully saved"), b);
    b = save(c, "doit", "view", "wbsId", id);
    assertTrue(b.contains("v2") && b.contains("RPC_ENCODED") && b.contains("docstore_selected_path=/webservices/" + id + "/impl_script"), b);
    // trim drops whitespace around the document content so only the script text is compared.
    assertEquals("out.writeln(43);", c.get("/trigo_docstore/adm_view_document_content.jsp?docstore_selected_path=/webservices/" + id + "/impl_script")
        .body.trim());

    assertTrue(save(c, "doit", "submit_add", "wbsId", "-1", "wbsName", "Prices", "wbsProtocol", "SOAP_HTTP", "wbsStyle", "RPC_ENCODED")
        .contains("A web service named Prices exists already"));
    assertTrue(save(c, "doit", "submit_add", "wbsId", "-1", "wbsName", "Prices", "wbsProtocol", "SOAP_HTTP", "wbsStyle", "RPC_ENCODED",
        "wbsImplScript", "out.writeln(44);").contains(">out.writeln(44);</textarea>"), "a refused save keeps the typed script");
    assertTrue(save(c, "doit", "submit_add", "wbsId", "-1", "wbsName", " ", "wbsProtocol", "SOAP_HTTP", "wbsStyle", "RPC_ENCODED")
        .contains("A web service needs a name"));
    // Exactly one row: none of the three refused saves stored a service.
    assertEquals(1, TestServer.query("SELECT wbs_id FROM twbs_wbs_webservice").length);

    // Cleanup sits in the test body, so it runs only when every assertion above passed.
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDocStoreMgr().delete("/webservices/" + id + "/impl_script", false);
    ctx.getDocStoreMgr().delete("/webservices/" + id + "/service.wsdl", false);
    ctx.getDBContext().executeUpdate("DELETE FROM twbs_wbs_webservice WHERE wbs_id = ?", Integer.parseInt(id));
    ctx.getDBContext().cleanUp();
  }
}
