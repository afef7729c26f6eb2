/*
 * Inserts jobs and immediate schedules straight into the scheduler tables, wakes the scheduler
 * service, and polls tsch_scc_completedschedules for each run's status. A static block registers
 * an IMPORT executable that prints, logs and then waits on RELEASE. This lets runs be seen in
 * status R before they are let through to C or F. The helpers are package-level and are also used
 * by SchedulerPagesTest; calling them loads this class, so IMPORT is registered first.
 */
package trigo_scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.db.DB;
import austin.enum_.gen.ExecutableEnum;
import trigo_scheduler.common.ExecutableCache;
import trigo_scheduler.common.IExecutable;
import trigo_scheduler.common.JobRun;
import trigo_scheduler.common.SchedulerService;

/** The state changes of a run, recorded by the scheduler service. */
class SchedulerRunTest {

  /**
   * One-shot latch: after countDown, every later IMPORT run passes the wait at once.
   */
  static final CountDownLatch RELEASE = new CountDownLatch(1);

  static {
    ExecutableCache.register(ExecutableEnum.IMPORT_ENUM, new IExecutable() {
      public String getDescription() {
        return "Test import";
      }

      public void execute(JobRun run) throws Exception {
        // 'what' comes from the job's attribute text; "what=items\n" prints "imported items".
        run.getOutput().println("imported " + run.getAttributes().getValue("what"));
        run.log("half way");
        RELEASE.await();
        // The exception is thrown after the wait, so the run first shows R and then ends F with
        // the message in its log.
        if ("bad".equals(run.getAttributes().getValue("what"))) {
          throw new IllegalStateException("bad input");
        }
      }
    });
  }

  /** A job of company trigo with an immediate schedule, both with id id. */
  static void immediateJob(int id, String executable, String attributes) throws Exception {
    TestServer.port();
    try (Connection c = DB.getConnection()) {
      // Company and user ids are fixed at 2 for every inserted job.
      exec(c, "INSERT INTO tsch_scj_job (scj_job_id, scj_company_id, scj_user_id, scj_description, scj_executable,"
          + " scj_recurring, scj_attributes) VALUES (?, 2, 2, ?, ?, 'R', ?)", id, "Job " + id, executable, attributes);
    }
    immediateSchedule(id, id);
  }

  /** An immediate schedule of the job. */
  static void immediateSchedule(int id, int jobId) throws Exception {
    try (Connection c = DB.getConnection()) {
      exec(c, "INSERT INTO tsch_sch_schedule (sch_schedule_id, sch_job_id, sch_company_id, sch_user_id, sch_type,"
          + " sch_enabled, sch_start_time, sch_next_running_time) VALUES (?, ?, 2, 2, 'I', 'E', SYSDATE, SYSDATE)", id, jobId);
    }
    SchedulerService.wakeUp();
  }

  static void exec(Connection c, String sql, Object... params) throws Exception {
    try (PreparedStatement ps = c.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        // JDBC parameters are 1-based, hence i + 1.
        ps.setObject(i + 1, params[i]);
      }
      ps.executeUpdate();
    }
  }

  /** The run's status, output and log once its status is the expected one (waits up to 10 s). */
  static String[] awaitRun(int scheduleId, String status) throws InterruptedException {
    // 100 tries with 100 ms sleeps give the 10 s limit. The row must be the schedule's only run
    // and have the expected status.
    for (int i = 0; i < 100; i++) {
      String[][] r = TestServer.query("SELECT scc_status, scc_output, scc_log, scc_completion_time"
          + " FROM tsch_scc_completedschedules WHERE scc_schedule_id = ?", scheduleId);
      if (r.length == 1 && r[0][0].equals(status)) {
        return r[0];
      }
      Thread.sleep(100);
    }
    throw new AssertionError("run of schedule " + scheduleId + " never got status " + status);
  }

  @Test
  void runGoesFromRunningToCompletedOrFailedAndAbortedRunsAreMarkedAtStart() throws Exception {
    immediateJob(501, "IMPORT", "what=items\n");
    immediateJob(502, "IMPORT", "what=bad\n");
    immediateJob(503, "NOTHING", "");
    awaitRun(501, "R");
    awaitRun(502, "R");
    // While 501 is running, its immediate schedule already has D in sch_enabled.
    assertEquals("D", TestServer.query("SELECT sch_enabled FROM tsch_sch_schedule WHERE sch_schedule_id = 501")[0][0]);
    RELEASE.countDown();
    String[] done = awaitRun(501, "C");
    assertEquals("imported items", done[1].trim());
    assertTrue(done[2].contains("half way") && done[2].contains("Completed") && done[3] != null, done[2]);
    assertTrue(awaitRun(502, "F")[2].contains("bad input"));
    // 503 names an executable that is not registered; its run fails with that name in the log.
    assertTrue(awaitRun(503, "F")[2].contains("NOTHING"));

    try (Connection c = DB.getConnection()) {
      // A row left in R as if a service had stopped mid-run. After the restart, that run is marked
      // A with Aborted in its log.
      exec(c, "INSERT INTO tsch_scc_completedschedules (scc_run_id, scc_schedule_id, scc_job_id, scc_company_id,"
          + " scc_schedule_index, scc_status, scc_svc_name, scc_start_time) VALUES (504, 504, 501, 2, 1, 'R', 'default', SYSDATE)");
    }
    SchedulerService.stop();
    SchedulerService.start();
    assertTrue(awaitRun(504, "A")[2].contains("Aborted"));
  }
}
