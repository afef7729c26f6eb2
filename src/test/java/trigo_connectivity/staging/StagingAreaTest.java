/*
 * Creates a staging area through its page, uploads a file into it through the uploader without
 * logging in, and checks that the console lists the area and then the file. A second create of the
 * same name, and one with ../ in the name, must still leave a single row. Cleanup removes the
 * uploaded document and the row.
 */
package trigo_connectivity.staging;

import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** Staging areas: create one, see the files put into it; names are unique and no paths. */
class StagingAreaTest {

  /**
   * The name travels as select_bean_0, alongside the fixed sequence and select-bean fields the
   * page is posted with.
   */
  static String create(Client c, String name) {
    TestServer.Response r = c.post("/trigo_connectivity/staging_area_create.jsp", "sequence", "2", "select_bean_sent", "0", "doit", "select_bean_0",
        "select_bean_0", name);
    assertEquals(200, r.status, r.toString());
    return r.body;
  }

  @Test
  void aStagingAreaIsCreatedOnceAndListsTheFilesPutIntoIt() {
    Client c = TestServer.login("Admin", "admin");
    assertTrue(create(c, "Inbound").contains("Staging area successfully created"));
    String b = c.get("/trigo_connectivity/staging_area_console.jsp").body;
    assertTrue(b.contains("Inbound") && b.contains("No files available"), b);

    // The company code and the URL-encoded target path, under the area just created, go in the
    // query string.
    TestServer.client().post("/trigo_connectivity/uploader.jsp?company_code=trigo&upload_path=%2Fstaging%2FInbound%2Fday1.csv", "text/csv",
        "a,b".getBytes(StandardCharsets.UTF_8));
    b = c.get("/trigo_connectivity/staging_area_console.jsp").body;
    assertTrue(b.contains("docstore_selected_path=%2Fstaging%2FInbound'>Inbound</a>") && b.contains(">day1.csv</a>"), b);

    b = create(c, "Inbound");
    assertTrue(b.contains("A staging area named Inbound exists already"), b);
    // Its page is not checked; the row count below shows that nothing was stored.
    create(c, "../Inbound");
    assertEquals(1, TestServer.query("SELECT sta_name FROM tdoc_sta_staging_area").length);

    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDocStoreMgr().delete("/staging/Inbound/day1.csv", false);
    ctx.getDBContext().executeUpdate("DELETE FROM tdoc_sta_staging_area WHERE sta_name = ?", "Inbound");
    ctx.getDBContext().cleanUp();
  }
}
