/*
 * Drives the scheduler pages over HTTP as Admin, against sample job 1 and against jobs inserted
 * through SchedulerRunTest's helpers. steps() walks the update_schedule wizard by posting sequence
 * numbers 2 to 4 within one session. lastScheduleId finds the schedules made this way again by
 * their description. Runs are awaited by polling the completed-schedules table. One test registers
 * an EXPORT executable that blocks the run of schedule 602 on a latch, so the pages are checked
 * while that run is in progress and again after it is released.
 */
package trigo_scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.enum_.gen.ExecutableEnum;
import trigo_scheduler.common.ExecutableCache;
import trigo_scheduler.common.IExecutable;
import trigo_scheduler.common.JobRun;

/** The scheduler pages' jobs, as Admin through the running program (job 1: the sample script job). */
class SchedulerPagesTest {

  static final String UPDATE = "/trigo_scheduler/update_schedule.jsp";
  static final String SCHEDULES = "/trigo_scheduler/schedule.jsp";
  static final String COMPARE = "/trigo_scheduler/schedule_run_progress_compare.jsp";
  /**
   * Stays at 1 until the delete test counts it down; while it does, the run of schedule 602 waits
   * and stays in status R.
   */
  static final CountDownLatch RELEASE = new CountDownLatch(1);

  /** Walks update_schedule's steps (already opened with edit=new or sch_id); returns the last page. */
  static String steps(TestServer.Client c, String type, String date, String time, String description) {
    c.post(UPDATE, "sequence", "2", "select_bean_sent", "0", "select_bean_0", type);
    // A null date skips the date and time step, as the immediate type needs none.
    if (date != null) {
      String body = c.post(UPDATE, "sequence", "3", "select_bean_sent", "1", "select_bean_1_date", date, "select_bean_1_time", time).body;
      // When the answer lacks the description field, the date or time was refused, and that page
      // with its error message is returned instead.
      if (!body.contains("select_bean_2")) {
        return body;
      }
    }
    return c.post(UPDATE, "sequence", "4", "select_bean_sent", "2", "select_bean_2", description).body;
  }

  static String lastScheduleId(String description) {
    // MAX picks the newest schedule when earlier runs left others with the same description.
    return TestServer.query("SELECT MAX(sch_schedule_id) FROM tsch_sch_schedule WHERE sch_description = ?", description)[0][0];
  }

  @Test
  void scheduleTheScriptJobNowAndSeeItsRunOutputAndLog() throws Exception {
    TestServer.Client c = TestServer.login("Admin", "admin");
    c.post(UPDATE, "edit", "new", "job_id", "1");
    assertTrue(steps(c, "I", null, null, "Now").contains("The schedule information was updated successfully"));
    String sch = lastScheduleId("Now");
    // Waits up to 10 s for the run of this schedule to reach status C.
    SchedulerRunTest.awaitRun(Integer.parseInt(sch), "C");
    assertTrue(c.get("/trigo_scheduler/job_details.jsp?job_id=1").body.contains("Completed</a>"));
    String run = c.post(COMPARE, "doit", "job", "job_id", "1", "schedule_id", sch, "schedule_index", "1").body;
    assertTrue(run.contains("Sum of 1 to 10: 55") && run.contains("WARNING: Sum computed"), run);
  }

  @Test
  void scheduleDailySeeTheNextRunTimeChangeItsTimeAndRefuseBadStarts() {
    TestServer.Client c = TestServer.login("Admin", "admin");
    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    c.post(UPDATE, "edit", "new", "job_id", "1");
    assertTrue(steps(c, "D", "2001-01-01", "10:00", null).contains("The start date and time 2001-01-01 10:00 is in the past."));
    // An empty time with a valid date is refused by the time check before any schedule is stored.
    assertTrue(steps(c, "D", today, "", null).contains("Please enter a time (hh:mm)."));
    steps(c, "D", today, "23:59", "Nightly");
    String sch = lastScheduleId("Nightly");
    // The schedule list shows the next run as MM/dd/yyyy, while the wizard takes yyyy-MM-dd.
    assertTrue(c.get(SCHEDULES + "?job_id=1").body.contains("Next: " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()) + " 23:59"));
    // edit=save with sch_id reopens the wizard on an existing schedule, so the following steps
    // change it instead of creating one.
    c.post(UPDATE, "edit", "save", "sch_id", sch);
    steps(c, "D", today, "23:58", "Nightly");
    assertTrue(c.get(SCHEDULES + "?job_id=1").body.contains("Daily at 23:58"));
    assertTrue(c.post(SCHEDULES, "doit", "disable", "job_id", "1", "sch_id", sch).body.contains("(Disabled)"));
    c.post(SCHEDULES, "doit", "enable", "job_id", "1", "sch_id", sch);
    // Re-enabling is checked in the table, where an enabled schedule has E.
    assertEquals("E", TestServer.query("SELECT sch_enabled FROM tsch_sch_schedule WHERE sch_schedule_id = " + sch)[0][0]);
  }

  @Test
  void theNameStepStartsFromTheScheduleBeingMadeOrEdited() {
    TestServer.Client c = TestServer.login("Admin", "admin");
    // Tomorrow is computed as now plus 86400000 ms, 24 hours, so the start is never in the past.
    String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    c.post(UPDATE, "edit", "new", "job_id", "1");
    steps(c, "D", tomorrow, "05:00", "Early");
    String early = lastScheduleId("Early");
    c.post(UPDATE, "edit", "new", "job_id", "1");
    c.post(UPDATE, "sequence", "2", "select_bean_sent", "0", "select_bean_0", "D");
    // A new schedule's name step offers the default "None Given".
    assertTrue(c.post(UPDATE, "sequence", "3", "select_bean_sent", "1", "select_bean_1_date", tomorrow, "select_bean_1_time", "05:00")
        .body.contains("value=\"None Given\""), "a new schedule");
    // Description Late is sent for this second schedule before the first one is reopened.
    c.post(UPDATE, "sequence", "4", "select_bean_sent", "2", "select_bean_2", "Late");
    c.post(UPDATE, "edit", "save", "sch_id", early);
    c.post(UPDATE, "sequence", "2", "select_bean_sent", "0", "select_bean_0", "D");
    String step = c.post(UPDATE, "sequence", "3", "select_bean_sent", "1", "select_bean_1_date", tomorrow, "select_bean_1_time", "05:00").body;
    // After reopening Early, the name step must show Early and not Late, the last name entered in
    // this session.
    assertTrue(step.contains("value=\"Early\"") && !step.contains("value=\"Late\""), step);
  }

  @Test
  void deleteASchedulesButNotARunningOneAndCompareTwoRuns() throws Exception {
    // Registered for EXPORT before job 601 is inserted. Only the run of schedule 602 waits on
    // RELEASE; any other run logs and returns at once.
    ExecutableCache.register(ExecutableEnum.EXPORT_ENUM, new IExecutable() {
      public String getDescription() {
        return "Test export";
      }

      public void execute(JobRun run) throws Exception {
        run.log("exporting");
        if (run.getSchedule().getScheduleId() == 602) {
          RELEASE.await();
        }
      }
    });
    // Job 601 with its own immediate schedule 601; its completed run becomes run #1 for the
    // comparison below.
    SchedulerRunTest.immediateJob(601, "EXPORT", "");
    SchedulerRunTest.awaitRun(601, "C");
    SchedulerRunTest.immediateSchedule(602, 601);
    // Schedule 602 stays in R because its execute waits on RELEASE.
    SchedulerRunTest.awaitRun(602, "R");
    TestServer.Client c = TestServer.login("Admin", "admin");
    // Deleting a schedule whose run is still in progress is refused.
    assertTrue(c.post(SCHEDULES, "doit", "delete", "job_id", "601", "sch_id", "602").body.contains("There was an error deleting the schedule"));
    String current = c.post(COMPARE, "doit", "job_current", "job_id", "601").body;
    assertTrue(current.contains("Running") && current.contains("compared with run #1 of schedule 601"), current);
    // Releases the run of 602; once it completes, the same delete succeeds.
    RELEASE.countDown();
    SchedulerRunTest.awaitRun(602, "C");
    assertTrue(c.post(SCHEDULES, "doit", "delete", "job_id", "601", "sch_id", "602").body.contains("Schedule has been deleted successfully"));
    // The run history still lists 602 after the schedule is deleted.
    assertTrue(c.post(COMPARE, "doit", "job", "job_id", "601").body.contains("602"), "the history keeps the runs");
  }

  @Test
  void jobDetailsPinsTheJobToASchedulerAndStopsItsSchedules() {
    TestServer.Client c = TestServer.login("Admin", "admin");
    String pinned = c.post("/trigo_scheduler/job_details.jsp", "doit", "change_run_on_svc", "job_id", "1", "run_on_svc", "other").body;
    assertTrue(pinned.contains("Job set to only run on scheduler 'other'"));
    assertTrue(c.post("/trigo_scheduler/job_details.jsp", "doit", "change_run_on_svc", "job_id", "1", "run_on_svc", "").body
        .contains("Job reset to run on any scheduler"));
    // An empty run_on_svc resets the job and leaves NULL in the column.
    assertEquals(null, TestServer.query("SELECT scj_run_on_svc FROM tsch_scj_job WHERE scj_job_id = 1")[0][0]);
    assertTrue(c.post("/trigo_scheduler/job_details.jsp", "doit", "stop", "job_id", "1").body.contains("schedules for this job have been successfully Stopped"));
    // Stopping the job leaves none of its schedules enabled.
    assertEquals("0", TestServer.query("SELECT COUNT(*) FROM tsch_sch_schedule WHERE sch_job_id = 1 AND sch_enabled = 'E'")[0][0]);
  }
}
