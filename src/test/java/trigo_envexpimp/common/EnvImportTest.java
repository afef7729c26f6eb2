/*
 * Runs the environment import end to end with java.net.http rather than TestServer's client, since
 * the upload needs a hand-built multipart body. One CookieManager ties the login, upload and
 * status requests to the same session. The test uploads a zip and reads the job id from the reply.
 * It polls the completed-schedules table until the job is no longer in state R, then checks the
 * log, the imported document and the status page, and that refused files create no job. Finally it
 * deletes the documents and every ENVIMPORT job row, child tables first.
 */
package trigo_envexpimp.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import austin.TestServer;
import austin.context.AustinContext;
import org.junit.jupiter.api.Test;

/** Environment import: a .zip posted from Import Environment is imported by a job now. */
class EnvImportTest {

  /**
   * The cookie manager keeps the login's session cookie for every later request.
   */
  private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

  /**
   * Posts raw bytes to the test server's port with the given content type and fails unless the
   * status is 200.
   */
  private String send(String path, String contentType, byte[] body) throws Exception {
    HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + TestServer.port() + path))
        .header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(200, r.statusCode(), r.body());
    return r.body();
  }

  /** Posts the file as Import Environment's form does. */
  private String upload(String fileName, byte[] content) throws Exception {
    String b = "----envimporttest";
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    // Builds two parts, doit=upload_file and the file with type application/zip, using the CRLF
    // line ends multipart needs.
    body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"doit\"\r\n\r\nupload_file\r\n--" + b
        + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: application/zip\r\n\r\n")
        .getBytes(StandardCharsets.UTF_8));
    body.write(content);
    // The closing boundary carries a trailing -- to end the body.
    body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
    return send("/trigo_envexpimp/fetch_execute.jsp", "multipart/form-data; boundary=" + b, body.toByteArray());
  }

  /**
   * Builds an archive with a folder entry, one text entry and an entry named ../outside, whose
   * path leads out of the archive root.
   */
  static byte[] zip(String name, String text) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    try (ZipOutputStream z = new ZipOutputStream(b)) {
      z.putNextEntry(new ZipEntry("scripts/"));
      z.putNextEntry(new ZipEntry(name));
      z.write(text.getBytes(StandardCharsets.UTF_8));
      z.putNextEntry(new ZipEntry("../outside"));
      // The outside entry gets one byte of content; the import log must report it as skipped.
      z.write(1);
    }
    return b.toByteArray();
  }

  @Test
  void importAnEnvironmentAndSeeItsStatus() throws Exception {
    // Logs in with a form-encoded body, which sets the session cookie used by the calls after it.
    send("/utils/enterLogin.jsp", "application/x-www-form-urlencoded",
        "doit=chk_login&username=Admin&password=admin&company_code=trigo".getBytes(StandardCharsets.UTF_8));
    String main = send("/trigo_envexpimp/import_env_main.jsp", "application/x-www-form-urlencoded", new byte[0]);
    assertTrue(main.contains("action=\"/trigo_envexpimp/fetch_execute.jsp\" enctype='multipart/form-data' onsubmit='return check_upload_file()'"), main);
    // The Import button submits only when the form's onsubmit check passes.
    assertTrue(main.contains("if (!f.onsubmit || f.onsubmit()) f.submit()"), "the Import button checks the file first");

    String page = upload("env_test.zip", zip("scripts/env_test/hello", "out.writeln(\"hi\");"));
    assertTrue(page.contains("The import of <b>env_test.zip</b> has been scheduled"), page);
    // Reads the job id from the hidden input; if the pattern misses, replaceAll returns the page
    // unchanged.
    String job = page.replaceAll("(?s).*name=job_id value=\"(\\d+)\".*", "$1");
    assertTrue(page.contains("check_status_form(\"") && page.contains("action=\"/trigo_scheduler/schedule.jsp\""), page);
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    try {
      String[] run = null;
      // Polls up to 100 times at 100 ms each, about ten seconds; no row yet, or a row still in R,
      // keeps the loop going.
      for (int i = 0; i < 100 && run == null; i++) {
        String[][] r = TestServer.query("SELECT scc_status, scc_log FROM tsch_scc_completedschedules WHERE scc_job_id = ?", job);
        run = r.length > 0 && !"R".equals(r[0][0]) ? r[0] : null;
        Thread.sleep(100);
      }
      assertNotNull(run, "the import ran");
      // The job must have finished with status C; the log is shown on failure.
      assertEquals("C", run[0], run[1]);
      // The log must report ../outside as skipped and one document imported.
      assertTrue(run[1].contains("Skipped ../outside") && run[1].contains("1 documents imported"), run[1]);
      assertEquals("out.writeln(\"hi\");", ctx.getDocStoreMgr().get("/scripts/env_test/hello").getContent());
      String status = send("/trigo_scheduler/schedule.jsp", "application/x-www-form-urlencoded",
          ("job_id=" + job + "&sch_id=" + URLEncoder.encode("", "UTF-8")).getBytes(StandardCharsets.UTF_8));
      assertTrue(status.contains("Import environment env_test.zip") && status.contains("Last End:"), status);

      // A .txt name is refused even with zip contents, and a .zip name holding plain text is
      // refused too.
      assertTrue(upload("notes.txt", zip("a", "b")).contains("The file should be a \"zip\" archive file."));
      assertTrue(upload("fake.zip", "not a zip".getBytes(StandardCharsets.UTF_8)).contains("The file should be a \"zip\" archive file."));
      // Only the job from the accepted upload exists.
      assertEquals(1, TestServer.query("SELECT scj_job_id FROM tsch_scj_job WHERE scj_executable = 'ENVIMPORT'").length, "refused files are not imported");
    } finally {
      ctx.getDocStoreMgr().get("/scripts/env_test/hello").delete();
      // The uploaded archive itself is also kept in the document store, so it is deleted too.
      ctx.getDocStoreMgr().get("/archives/env_import/env_test.zip").delete();
      // Child rows go first; each statement finds its rows through the job table's ENVIMPORT ids,
      // so the job rows must be deleted last.
      for (String table : new String[] {"tsch_scc_completedschedules WHERE scc_job_id", "tsch_sch_schedule WHERE sch_job_id", "tsch_scj_job WHERE scj_job_id"}) {
        ctx.getDBContext().executeUpdate("DELETE FROM " + table + " IN (SELECT scj_job_id FROM tsch_scj_job WHERE scj_executable = 'ENVIMPORT')");
      }
      ctx.getDBContext().cleanUp();
    }
  }
}
