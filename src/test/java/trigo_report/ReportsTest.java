/*
 * Drives the report definition wizard and the report console as Admin. A script whose first line
 * declares a parameter is stored in the document store. The wizard's numbered steps then define a
 * report from it, and the console schedules a run. The run's output is read back from the store
 * and from the view page, and finally the report is deleted. Every post continues the wizard or
 * console state of the same client session, so the steps must stay in this order.
 */
package trigo_report;

import static austin.TestServer.await;
import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import org.junit.jupiter.api.Test;

/** Reports: define one from a script with an input parameter, run it, view and delete it. */
class ReportsTest {

  /**
   * Short alias for TestServer.postOk, so that each wizard post fits on one line.
   */
  static String post(Client c, String path, String... nv) {
    return TestServer.postOk(c, path, nv);
  }

  @Test
  void defineRunViewAndDeleteAReport() throws Exception {
    TestServer.port();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    // The line "//@param who = World" declares the parameter who with default World. The
    // definition is expected to copy it to /params/reports/<report name>.
    ctx.getDocStoreMgr().create("/scripts/reports/greet", false)
        .setContent("//@param who = World\nout.writeln(\"Hello \" + params[\"who\"] + \"!\");\n");
    Client c = TestServer.login("Admin", "admin");
    String def = "/trigo_report/report_def.jsp";
    assertTrue(post(c, def).contains("<option value=\"greet\">greet</option>"));
    // Each step posts the next sequence number and the index of the bean whose value it sends;
    // step 2 picks the script.
    post(c, def, "sequence", "2", "select_bean_sent", "0", "select_bean_0", "greet");
    // A name containing a slash is refused, so the next post repeats sequence 3 with a valid name.
    assertTrue(post(c, def, "sequence", "3", "select_bean_sent", "1", "select_bean_1", "a/b").contains("Report Name may not contain"));
    post(c, def, "sequence", "3", "select_bean_sent", "1", "select_bean_1", "Greeting");
    String b = post(c, def, "sequence", "4", "select_bean_sent", "2", "select_bean_2", "-1");
    assertTrue(b.contains("The report was successfully created."), b);
    assertEquals("who=World\n", ctx.getDocStoreMgr().get("/params/reports/Greeting").getContent(), "declared default stored");

    // In the first row, column 0 is the report id, used by the console's GO and DELETE actions.
    // Column 1 is the job id, used in the submit link and the run table.
    String[] rpi = TestServer.query("SELECT rpi_report_id, rpi_job_id FROM trpt_rpi_report_instance WHERE rpi_name = 'Greeting'")[0];
    String console = "/trigo_report/report_console.jsp";
    b = post(c, console);
    assertTrue(b.contains(">Greeting</a>") && b.contains(">greet</a>") && b.contains("None (document store)")
        && b.contains("submit_job_form(" + rpi[1] + ")"), b);

    // The stored parameter is changed before the run, so the output "Hello Trigo!" instead of
    // "Hello World!" shows the run reads the parameter file when it executes.
    ctx.getDocStoreMgr().get("/params/reports/Greeting").setContent("who=Trigo\n");
    ctx.getDBContext().cleanUp();
    assertTrue(post(c, console, "doit", "GO", "go_id", rpi[0]).contains("Job has been scheduled to run immediately."));
    // Selects the job's run with status C; its output column names the written file and its log
    // reports no distribution.
    String[] run = await("SELECT scc_output, scc_log FROM tsch_scc_completedschedules WHERE scc_job_id = ? AND scc_status = 'C'", rpi[1]);
    assertTrue(run[0].contains("written to /reports/Greeting.txt") && run[1].contains("No distribution"), run[1]);
    assertEquals("Hello Trigo!\n", ctx.getDocStoreMgr().get("/reports/Greeting.txt").getContent());
    ctx.getDBContext().cleanUp();
    // The view body is trimmed, so a newline is appended to compare it with the stored content.
    assertEquals("Hello Trigo!\n", c.post("/trigo_report/report_view.jsp", "report_id", rpi[0]).body.trim() + "\n");

    assertTrue(post(c, console, "doit", "DELETE", "delete_id", rpi[0]).contains("Report has been successfully deleted."));
    assertFalse(post(c, console).contains(">Greeting</a>"));
  }
}
