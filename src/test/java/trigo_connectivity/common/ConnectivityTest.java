/*
 * Runs the connectivity features end to end as Admin against the test server. Covered: a data
 * source and feed pulling a CSV over HTTP from a local HttpServer into catalog 1301, a file pushed
 * from the browser, distribution by mail and HTTP POST from a scheduled report, and the
 * generated-files list. Scheduled work is followed with TestServer.await on the
 * completed-schedules table until the job finishes or fails. Direct calls check Aggregation's CSV
 * parser and column mapping. Each test removes its rows and docstore files in finally blocks.
 */
package trigo_connectivity.common;

import static austin.TestServer.await;
import static austin.TestServer.serveOneMail;
import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import austin.db.DB;
import austin.error.AustinException;
import austin.util.Configuration;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Connectivity: data sources and feeds loading a fetched file, distributions, generated files. */
class ConnectivityTest {

  /**
   * Shortens the many page posts by passing the session and name/value pairs to TestServer.postOk.
   */
  static String post(Client c, String path, String... nv) {
    return TestServer.postOk(c, path, nv);
  }

  /** Removes the feed files the tests put into the document store. */
  static void deleteFeedFiles() {
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    // getSubTree yields the paths under /feeds, and each is deleted in turn.
    for (String p : ctx.getDocStoreMgr().getSubTree("/feeds")) {
      ctx.getDocStoreMgr().delete(p, false);
    }
    ctx.getDBContext().cleanUp();
  }

  static void sql(String sql) throws Exception {
    // Called before direct database use, as in the other tests.
    TestServer.port();
    try (Connection c = DB.getConnection(); Statement st = c.createStatement()) {
      st.executeUpdate(sql);
    }
  }

  @Test
  void createDataSourceAndFeedFetchFromHttpAndLoadIntoCatalog() throws Exception {
    HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    byte[] csv = "sku,name,price\nT-1,Red Pen,1.50\n\"T-2\",\"Pen, blue\",2\nT-3,Bad Price,abc\n".getBytes(StandardCharsets.UTF_8);
    // Sends the whole body with its exact length, then closes the exchange.
    http.createContext("/items.csv", x -> {
      x.sendResponseHeaders(200, csv.length);
      x.getResponseBody().write(csv);
      x.close();
    });
    http.start();
    Client c = TestServer.login("Admin", "admin");
    String ds = "/trigo_connectivity/data_source_create.jsp";
    try {
      post(c, ds, "doit", "new_source");
      // A name of only a space counts as no name.
      assertTrue(post(c, ds, "doit", "add_new_feed", "sequence", "2", "select_bean_sent", "0", "select_bean_0", " ")
          .contains("Please enter a name for the data source."));
      post(c, ds, "doit", "add_new_feed", "sequence", "2", "select_bean_sent", "0", "select_bean_0", "Test Web Items");
      post(c, ds, "doit", "add_new_feed", "sequence", "3", "select_bean_sent", "1", "select_bean_1", "PULL_FTP");
      // A bare file name instead of a full location is refused.
      assertTrue(post(c, ds, "doit", "add_new_feed", "sequence", "4", "select_bean_sent", "2", "select_bean_2", "items.csv")
          .contains("Please enter the file"));
      // The URL points at the port the local server was given.
      String url = "http://localhost:" + http.getAddress().getPort() + "/items.csv";
      String added = post(c, ds, "doit", "add_new_feed", "sequence", "4", "select_bean_sent", "2", "select_bean_2", url);
      assertTrue(added.contains("The data source 'Test Web Items' was added successfully."), added);
      String dsId = TestServer.query("SELECT dso_id FROM tctg_dso_data_source WHERE dso_name = 'Test Web Items'")[0][0];

      String feeds = "/trigo_connectivity/feeds_main.jsp";
      // -1 is passed as the feed's file spec id.
      assertTrue(post(c, feeds, "doit", "add", "feed_name", "Test feed", "ds_id", dsId, "catalog_id", "1301", "file_spec_id", "-1")
          .contains("The feed 'Test feed' was added."));
      assertTrue(post(c, "/trigo_connectivity/data_src_console.jsp").contains("Test feed<br>"), "console lists the feed using it");
      String[] feed = TestServer.query("SELECT fee_feed_id, fee_job_id FROM tctg_fee_feed WHERE fee_name = 'Test feed'")[0];
      // Asks for an immediate fetch of the feed's job.
      assertTrue(post(c, "/trigo_connectivity/feed_fetch_handler.jsp", "feed_id", feed[0], "feed_name", "Test feed", "ds_id", dsId,
          "job_id", feed[1]).contains("scheduled for an immediate fetch"));
      // Waits until the job has a completed row with status C or F, then checks its output.
      String[] run = await("SELECT scc_output FROM tsch_scc_completedschedules WHERE scc_job_id = ? AND scc_status IN ('C', 'F')", feed[1]);
      assertTrue(run[0].contains("2 items added, 0 items updated.") && run[0].contains("Line 4 refused: The value of attribute Product Spec/Price must be a number"),
          run[0]);
      String[][] items = TestServer.query("SELECT itm_primary_key FROM tctg_itm_item WHERE itm_container_id = 1301 AND itm_primary_key LIKE 'T-%'"
          + " AND itm_next_version_id = 999999999 ORDER BY 1");
      // Only the first two keys exist as current items; the refused row was never stored.
      assertEquals("[T-1, T-2]", Arrays.toString(Arrays.stream(items).map(r -> r[0]).toArray()));
      assertEquals(1, TestServer.query("SELECT * FROM taud_alo_audit_log WHERE alo_event_name = 'FEED_LOADED' AND alo_description ="
          + " 'Feed, Test feed, was loaded into catalog Products: 2 items added, 0 items updated.'").length);
      assertEquals(1, TestServer.query("SELECT * FROM tusg_usg_usage WHERE usg_event_name = 'CTG_FILE_TO_DB_UPLOADED'"
          + " AND usg_description = 'Feed Test feed into catalog Products'").length);
      // The quoted name keeps its comma and loses its quotes.
      assertEquals("Pen, blue", TestServer.query("SELECT ita_value FROM tctg_ita_item_attributes JOIN tctg_itm_item ON itm_id = ita_item_id"
          + " WHERE itm_primary_key = 'T-2' AND ita_node_id = 1012")[0][0]);

      // the fetched file, loaded again from the load page, updates nothing and adds nothing
      String doc = TestServer.query("SELECT dst_doc_path FROM tdoc_dst_docstore WHERE dst_doc_path LIKE ?", "/feeds/" + feed[0] + "/%")[0][0];
      String b = post(c, "/trigo_connectivity/load_process.jsp", "feed_id", feed[0], "job_id", feed[1], "doc_store_path", doc);
      // Loading the same content again finds every item unchanged.
      assertTrue(b.contains("0 items added, 0 items updated."), b);

      // Deleting the data source also deletes the feed that uses it, checked just below.
      assertTrue(post(c, "/trigo_connectivity/data_src_console.jsp", "doit", "delete_data_src", "data_src_id", dsId, "data_src_name", "x")
          .contains("have been successfully deleted"));
      assertEquals(0, TestServer.query("SELECT * FROM tctg_fee_feed WHERE fee_feed_id = ?", feed[0]).length);
    } finally {
      // Stops the local server, then removes attribute rows before their items and finally the
      // feed files.
      http.stop(0);
      sql("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id IN (SELECT itm_id FROM tctg_itm_item WHERE itm_primary_key LIKE 'T-%')");
      sql("DELETE FROM tctg_itm_item WHERE itm_primary_key LIKE 'T-%'");
      deleteFeedFiles();
    }
  }

  @Test
  void aFilePushedFromTheBrowserIsStoredAndLoaded() throws Exception {
    // The data source row is inserted directly with the browser push type; finally deletes it by
    // id 9001.
    sql("INSERT INTO tctg_dso_data_source VALUES (9001, 2, 'Test Browser', 'PUSH_WWW', '')");
    Client c = TestServer.login("Admin", "admin");
    try {
      post(c, "/trigo_connectivity/feeds_main.jsp", "doit", "add", "feed_name", "Test push", "ds_id", "9001", "catalog_id", "1301");
      String[] feed = TestServer.query("SELECT fee_feed_id, fee_job_id FROM tctg_fee_feed WHERE fee_name = 'Test push'")[0];
      // For a push source, the fetch handler shows an upload form for this feed instead of
      // scheduling a fetch.
      String b = post(c, "/trigo_connectivity/feed_fetch_handler.jsp", "feed_id", feed[0], "feed_name", "Test push", "ds_id", "9001", "job_id", feed[1]);
      assertTrue(b.contains("Manual Web Browser Content Push") && b.contains("name=feed_id value=\"" + feed[0] + "\""), b);
      // Uploads push.csv as a multipart file field with the action and the feed id.
      b = c.postFile("/trigo_connectivity/fetch_process_push_www.jsp", "file", "push.csv", "SKU,Price\nT-9,3\n", "doit", "upload_file",
          "feed_id", feed[0]).body;
      assertTrue(b.contains("The <b>push.csv</b> file has been placed in the"), b);
      b = post(c, "/trigo_connectivity/feeds_main.jsp");
      // The feed list offers a load link whose docstore path is URL-encoded.
      String load = "/trigo_connectivity/load_process.jsp?feed_id=" + feed[0] + "&job_id=" + feed[1] + "&doc_store_path=%2Ffeeds%2F" + feed[0] + "%2Fpush.csv";
      assertTrue(b.contains("<a href='" + load + "'>Load push.csv</a>"), b);
      b = c.get(load).body;
      // The pushed file has no Name column, so its first data row is refused for the missing
      // required value.
      assertTrue(b.contains("Line 2 refused: A value is required for attribute Product Spec/Name."), b);
      // An unknown feed id is reported rather than loaded.
      b = post(c, "/trigo_connectivity/load_process.jsp", "feed_id", "-5", "job_id", feed[1], "doc_store_path", "/feeds/" + feed[0] + "/push.csv");
      assertTrue(b.contains("There is no such feed."), b);
      post(c, "/trigo_connectivity/feeds_main.jsp", "doit", "delete", "feed_id", feed[0]);
      assertEquals(0, TestServer.query("SELECT * FROM tctg_fee_feed WHERE fee_feed_id = ?", feed[0]).length);
    } finally {
      sql("DELETE FROM tctg_dso_data_source WHERE dso_id = 9001");
      deleteFeedFiles();
    }
  }

  @Test
  void feedFileParsingAndColumnRules() throws Exception {
    // Covers quoted commas, doubled quotes, CRLF line ends, a newline inside quotes and an empty
    // last field after a trailing comma.
    assertEquals(List.of(List.of("a", "b,c", "say \"hi\""), List.of("x", "two\nlines", "")),
        Aggregation.parse("a,\"b,c\",\"say \"\"hi\"\"\"\r\nx,\"two\nlines\",\n"));
    // A leading byte order mark is dropped before parsing.
    assertEquals(List.of(List.of("only")), Aggregation.parse("\uFEFFonly"));
    // A quote left open to the end of the text is reported with a line number.
    AustinException e = assertThrows(AustinException.class, () -> Aggregation.parse("a,\"b\nc"));
    assertTrue(e.getMessage().contains("Line 2: a quoted value is not closed"), e.getMessage());
    // Text right after a closing quote is refused.
    e = assertThrows(AustinException.class, () -> Aggregation.parse("\"a\"b,c"));
    assertTrue(e.getMessage().contains("closing quote"), e.getMessage());

    TestServer.port();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    trigo_element.common.Spec product = trigo_element.common.Spec.load(ctx, 1001);
    // Header names match attributes regardless of case; the result holds attribute ids in column
    // order.
    assertArrayEquals(new int[] {1012, 1011}, Aggregation.mapColumns(List.of("NAME", "sku"), product, product));
    // An unknown column is reported with its position, counting from 1, and its name.
    e = assertThrows(AustinException.class, () -> Aggregation.mapColumns(List.of("sku", "colour"), product, product));
    assertTrue(e.getMessage().contains("Column 2 (colour) is not an attribute of the file spec"), e.getMessage());
    trigo_element.common.Spec category = trigo_element.common.Spec.load(ctx, 1021);
    // A column must also be an attribute of the second spec: Code is in the category spec but not
    // in the product spec.
    e = assertThrows(AustinException.class, () -> Aggregation.mapColumns(List.of("Code"), category, product));
    assertTrue(e.getMessage().contains("has no attribute Code"), e.getMessage());
    ctx.getDBContext().cleanUp();
  }

  @Test
  void distributionGroupSendsAReportByMailAndHttpPost() throws Exception {
    HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    StringBuffer posted = new StringBuffer();
    // Records the content type and body of each POST, joined by a bar.
    http.createContext("/in", x -> {
      posted.append(x.getRequestHeaders().getFirst("Content-Type")).append('|')
          .append(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // -1 sends the 200 with no response body.
      x.sendResponseHeaders(200, -1);
      x.close();
    });
    http.start();
    Client c = TestServer.login("Admin", "admin");
    String dist = "/trigo_connectivity/distribution.jsp";
    String rpi = null;
    try (ServerSocket smtp = new ServerSocket(0)) {
      // An e-mail distribution without an address is refused.
      assertTrue(post(c, dist, "doit", "save", "dist_name", "T mail", "dist_type", "EMAIL", "dist_email", "")
          .contains("Please enter an e-mail address."));
      post(c, dist, "doit", "save", "dist_name", "T mail", "dist_type", "EMAIL", "dist_email", "ops@trigo.example");
      post(c, dist, "doit", "save", "dist_name", "T post", "dist_type", "HTTP_POST", "dist_url",
          "http://localhost:" + http.getAddress().getPort() + "/in", "dist_content_type", "text/plain");
      String mail = TestServer.query("SELECT dis_id FROM tdis_dis_distribution WHERE dis_name = 'T mail'")[0][0];
      String web = TestServer.query("SELECT dis_id FROM tdis_dis_distribution WHERE dis_name = 'T post'")[0][0];
      String group = "/trigo_connectivity/distribution_group.jsp";
      String form = post(c, group);
      // The form shows non-breaking spaces as entities without escaping them a second time.
      assertTrue(form.contains(">&nbsp;&nbsp;") && form.contains("Available Distributions&nbsp;") && !form.contains("&amp;nbsp;"), form);
      // An empty distribution list fails to save. Ids are joined with bars, each followed by one.
      assertTrue(post(c, group, "doit", "save", "group_name", "T group", "distributions", "").contains("Failed to save configuration"));
      assertTrue(post(c, group, "doit", "save", "group_name", "T group", "distributions", mail + "|" + web + "|").contains("Commit Successful"));
      String gid = TestServer.query("SELECT dgr_id FROM tdis_dgr_distribution_group WHERE dgr_name = 'T group'")[0][0];
      String table = post(c, "/trigo_connectivity/distribution_table.jsp");
      assertTrue(table.contains("ops@trigo.example") && table.contains("T group") && table.contains("T mail<br>T post<br>"), table);
      // The group is offered for selection as G, its id, a bar and its name.
      assertTrue(post(c, "/trigo_content/select_distribution.jsp").contains("value='G" + gid + "|T group'"));

      // a report sent to the group
      AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
      // The report script writes a single line, which becomes the body sent by both distributions.
      ctx.getDocStoreMgr().create("/scripts/reports/tdist", false).setContent("out.writeln(\"Report body\");\n");
      ctx.getDBContext().cleanUp();
      String def = "/trigo_report/report_def.jsp";
      post(c, def);
      // The report definition steps choose the script, then the report name, then the distribution
      // group.
      post(c, def, "sequence", "2", "select_bean_sent", "0", "select_bean_0", "tdist");
      post(c, def, "sequence", "3", "select_bean_sent", "1", "select_bean_1", "TDist");
      assertTrue(post(c, def, "sequence", "4", "select_bean_sent", "2", "select_bean_2", gid).contains("The report was successfully created."));
      String[] report = TestServer.query("SELECT rpi_report_id, rpi_job_id FROM trpt_rpi_report_instance WHERE rpi_name = 'TDist'")[0];
      rpi = report[0];
      // The port is set before the report runs so its mail reaches the listening socket.
      Configuration.setValue("smtp_port", "" + smtp.getLocalPort());
      StringBuffer got = new StringBuffer();
      Thread server = new Thread(() -> serveOneMail(smtp, got));
      server.start();
      post(c, "/trigo_report/report_console.jsp", "doit", "GO", "go_id", rpi);
      // Waits for the report job's completed row; its log is the failure message.
      String[] run = await("SELECT scc_status, scc_log FROM tsch_scc_completedschedules WHERE scc_job_id = ? AND scc_status IN ('C', 'F')", report[1]);
      server.join(5000);
      assertEquals("C", run[0], run[1]);
      assertTrue(got.indexOf("RCPT TO:<ops@trigo.example>") >= 0 && got.indexOf("Subject: TDist.txt") >= 0 && got.indexOf("Report body") >= 0,
          got.toString());
      // The POST carries the configured content type and the report output with its trailing
      // newline.
      assertEquals("text/plain|Report body\n", posted.toString());
      assertEquals(1, TestServer.query("SELECT * FROM taud_alo_audit_log WHERE alo_event_name = 'DISTRIBUTION_SENT' AND alo_description ="
          + " 'File, TDist.txt, was sent to distribution T post.'").length);

      // The group is deleted through its own doitGroup action before its member distributions.
      assertTrue(post(c, "/trigo_connectivity/distribution_table.jsp", "doitGroup", "deleteGroup", "selected_distribution_group_id", gid)
          .contains("Commit Successful"));
      post(c, "/trigo_connectivity/distribution_table.jsp", "doit", "delete", "selected_distribution_id", mail);
      post(c, "/trigo_connectivity/distribution_table.jsp", "doit", "delete", "selected_distribution_id", web);
      assertEquals(0, TestServer.query("SELECT * FROM tdis_dis_distribution WHERE dis_name LIKE 'T %'").length);
    } finally {
      http.stop(0);
      // rpi is set only once the report exists, so a test failing earlier skips this delete.
      if (rpi != null) {
        post(c, "/trigo_report/report_console.jsp", "doit", "DELETE", "delete_id", rpi);
      }
      AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
      // The script, the report output and its parameters, each left in the docstore by the report.
      for (String p : new String[] {"/scripts/reports/tdist", "/reports/TDist.txt", "/params/reports/TDist"}) {
        ctx.getDocStoreMgr().delete(p, false);
      }
      ctx.getDBContext().cleanUp();
    }
  }

  @Test
  void generatedFilesAreListedByDate() throws Exception {
    // Two generated files on different days, with ids the finally block deletes.
    sql("INSERT INTO tctg_fil_file VALUES (9001, 2, 'GENERATED_CATALOG', -1, 'march.csv', TIMESTAMP '2024-03-05 10:00:00')");
    sql("INSERT INTO tctg_fil_file VALUES (9002, 2, 'GENERATED_CATALOG', -1, 'april.csv', TIMESTAMP '2024-04-01 23:59:00')");
    try {
      Client c = TestServer.login("Admin", "admin");
      String page = "/trigo_connectivity/generated_files.jsp";
      String b = post(c, page, "doit", "display", "srch_from_date", "03/05/2024", "srch_to_date", "04/01/2024", "mktspec_id", "-1");
      // The newer file is listed before the older one.
      assertTrue(b.contains("march.csv") && b.contains("april.csv") && b.indexOf("april.csv") < b.indexOf("march.csv"), b);
      // A file without a destination spec shows an empty cell, not the text null.
      assertTrue(b.contains("<center></center>") && !b.contains("<center>null</center>"), "no destination spec: an empty cell");
      // A range between the two days finds no file.
      b = post(c, page, "doit", "display", "srch_from_date", "03/06/2024", "srch_to_date", "03/31/2024", "mktspec_id", "-1");
      assertTrue(b.contains("No generated files were found."), b);
      // An impossible month and day is refused as an invalid from-date.
      assertTrue(post(c, page, "doit", "display", "srch_from_date", "13/45/2024", "srch_to_date", "03/31/2024").contains("'date from' is not valid"));
    } finally {
      sql("DELETE FROM tctg_fil_file WHERE fil_id IN (9001, 9002)");
    }
  }
}
