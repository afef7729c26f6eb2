package trigo_scheduler;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import austin.TestServer;

/** The job console lists the company's jobs and opens their details (job 1: the sample script job). */
class JobConsoleTest {

  @Test
  void theJobConsoleOpensAJobsDetails() {
    TestServer.Client c = TestServer.login("Admin", "admin");
    String console = c.get("/trigo_scheduler/job_console.jsp").body;
    String link = "/trigo_scheduler/job_details.jsp?job_id=1";
    // The console links the job description to its details page by job id.
    assertTrue(console.contains("<a href='" + link + "'>Sample script: adds up 1 to 10</a>") && console.contains("Script"), console);
    assertTrue(c.get(link).body.contains("Sample script: adds up 1 to 10"));
  }
}
