/*
 * Exercises two upload pages through the test server. The uploader takes a raw request body, with
 * company code and path in the query, and answers in XML. The image uploader takes a multipart
 * form from a logged-in session. Successful uploads are read back through the docstore view or
 * from the supplier directory on disk, and each test removes what it stored. The refusal cases
 * assert both the error text and that no file or docstore row was left behind.
 */
package austin.util;

import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** Uploads: a program's file into the docstore, an image from the browser; the path checks. */
class UploadsTest {

  static String upload(String query, String body) {
    // An anonymous client is used, so the company comes from the query string alone. Every call
    // must answer 200 even when the XML reports failure, which callers detect through the success
    // element.
    TestServer.Response r = TestServer.client().post("/trigo_connectivity/uploader.jsp?" + query, "application/octet-stream",
        body.getBytes(StandardCharsets.UTF_8));
    assertEquals(200, r.status, r.toString());
    return r.body;
  }

  /** A multipart form: fields as name, value, ...; the file field "file" with its name and content. */
  static byte[] form(String fileName, String content, String... nv) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    StringBuilder s = new StringBuilder();
    // The condition i + 1 < nv.length pairs names with values; an odd trailing name is dropped.
    for (int i = 0; i + 1 < nv.length; i += 2) {
      s.append("--XyZ\r\nContent-Disposition: form-data; name=\"").append(nv[i]).append("\"\r\n\r\n").append(nv[i + 1]).append("\r\n");
    }
    // The file part always comes last with an image/gif content type, and the closing boundary
    // carries the two extra dashes that end the multipart body.
    s.append("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"").append(fileName)
        .append("\"\r\nContent-Type: image/gif\r\n\r\n").append(content).append("\r\n--XyZ--\r\n");
    b.writeBytes(s.toString().getBytes(StandardCharsets.UTF_8));
    return b.toByteArray();
  }

  @Test
  void aProgramUploadsAFileToACompanysDocstorePath() {
    String b = upload("company_code=trigo&upload_path=%2Fin%2Fprices.csv", "sku,price\nA1,3");
    assertTrue(b.trim().startsWith("<?xml") && b.contains("<success>true</success>"), b);
    Client c = TestServer.login("Admin", "admin");
    // The stored content comes back byte for byte; trim removes only the whitespace around it in
    // the page.
    assertEquals("sku,price\nA1,3", c.get("/trigo_docstore/adm_view_document_content.jsp?docstore_selected_path=/in/prices.csv").body.trim());
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    // The document must be removed so that the refusal test, which counts docstore paths under
    // /in/, finds none.
    ctx.getDocStoreMgr().delete("/in/prices.csv", false);
    ctx.getDBContext().cleanUp();
  }

  @Test
  void manyUploadsInARowAllSucceed() {
    // Seventy uploads to one path in a row must each succeed. The message names the failing
    // iteration.
    for (int i = 0; i < 70; i++) {
      assertTrue(upload("company_code=trigo&upload_path=%2Fin%2Fmany", "n" + i).contains("<success>true</success>"), "upload " + i);
    }
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDocStoreMgr().delete("/in/many", false);
    ctx.getDBContext().cleanUp();
  }

  @Test
  void anUploadWithoutAUsablePathOrCompanyIsRefused() {
    assertTrue(upload("company_code=trigo", "x").contains("<success>false</success>"), "no path");
    // The encoded path decodes to one climbing above /in with "..", and must be refused.
    assertTrue(upload("company_code=trigo&upload_path=%2Fin%2F..%2F..%2Fetc", "x").contains("<success>false</success>"), "no '..'");
    assertTrue(upload("company_code=nosuch&upload_path=%2Fin%2Fx.csv", "x").contains("<success>false</success>"));
    // Neither a refused upload nor a leftover from another test may leave a docstore row under
    // /in/ or /etc.
    assertEquals(0, TestServer.query("SELECT dst_doc_id FROM tdoc_dst_docstore WHERE dst_doc_path LIKE '/in/%' OR dst_doc_path LIKE '/etc%'").length);
  }

  @Test
  void anImageIsUploadedIntoTheCompanysFolderAndNowhereElse() throws Exception {
    Client c = TestServer.login("Admin", "admin");
    String page = "/trigo_connectivity/image_uploader.jsp";
    String type = "multipart/form-data; boundary=XyZ";
    // The Windows-style file name must be cut to its last segment, dot.gif, and stored in the
    // images/ subdir of the company folder.
    String b = c.post(page, type, form("C:\\pics\\dot.gif", "GIF89a", "doit", "upload", "upload_type", "file", "subdir", "images/",
        "file_type", "image", "form_element_handle", "f.img")).body;
    assertTrue(b.contains("Image 'dot.gif' uploaded successfully") && b.contains("returnToParent(\"dot.gif\")"), b);
    File img = new File(FileUtils.getSupplierBaseDir() + "trigo/images/dot.gif");
    assertEquals("GIF89a", Files.readString(img.toPath()));

    // A subdir climbing upward is refused, and the check further down confirms nothing was written
    // beside the supplier folder.
    b = c.post(page, type, form("evil.gif", "GIF89a", "doit", "upload", "upload_type", "file", "subdir", "../../x")).body;
    assertTrue(b.contains("Error: Invalid file name"), b);
    b = c.post(page, type, form("", "", "doit", "upload", "upload_type", "file")).body;
    assertTrue(b.contains("Error: Empty filename"), b);
    // The url upload type is refused for a file: scheme.
    b = c.post(page, "doit", "upload", "upload_type", "url", "url", "file:///etc/passwd").body;
    assertTrue(b.contains("Error: Invalid URL provided"), b);
    assertFalse(new File(FileUtils.getSupplierBaseDir() + "x/evil.gif").exists());
    // A URL on the test server's own host is refused as well. The delete both detects a fetched
    // file and removes it.
    b = c.post(page, "doit", "upload", "upload_type", "url", "url", "http://127.0.0.1:" + TestServer.port() + "/blank.html").body;
    boolean fetched = new File(FileUtils.getSupplierBaseDir() + "trigo/blank.html").delete();
    assertTrue(b.contains("Error: Invalid URL provided") && !fetched, "no fetch from the server's own host: " + b);
    // A user without the upload privilege gets the privilege message and no file.
    b = TestServer.login("jsmith", "jsmith").post(page, type, form("js.gif", "GIF89a", "doit", "upload", "upload_type", "file")).body;
    assertTrue(b.contains("You do not have privilege") && !new File(FileUtils.getSupplierBaseDir() + "trigo/js.gif").exists(), b);
    img.delete();
  }
}
