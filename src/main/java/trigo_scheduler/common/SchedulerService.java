/*
 * Polls for due schedules, starts each one on a worker thread and records its outcome, with all
 * state held in static fields. start() marks this service's leftover runs as aborted, creates the
 * worker pool, sets active and launches the polling thread. That thread calls pollOnce, then waits
 * on LOCK, which wakeUp() can cut short. startRun commits a 'R' row and registers the run in
 * RUNNING before execute runs on a worker. execute then writes the final status and removes the
 * entry.
 */
package trigo_scheduler.common;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import austin.context.AustinContext;
import austin.db.DB;
import austin.gendb.GenSchDb;
import austin.locale.ResourceList;
import austin.util.Configuration;

/**
 * The scheduler service: a background thread that starts every enabled schedule whose next
 * running time has come (for jobs that may run on this service), each run in a worker thread,
 * and records the run in tsch_scc_completedschedules: running, then completed / failed /
 * stopped, with start and end time, output and progress log. Runs left running by a service
 * that went down are marked aborted when it starts again.
 *
 * Settings (Configuration): scheduler_name (default "default"; jobs whose run_on_svc names
 * another service are left to it), scheduler_poll_interval_ms (default 1000).
 */
public final class SchedulerService {

  private static final Logger LOG = Logger.getLogger(SchedulerService.class);
  private static final Object LOCK = new Object();
  /**
   * Holds runs by run id, from the moment startRun records them until execute has written their
   * end.
   */
  private static final Map<Integer, RunningInfo> RUNNING = new ConcurrentHashMap<>();

  /**
   * Volatile because the polling thread and the workers read it while start and stop change it.
   */
  private static volatile boolean active;
  private static Thread thread;
  private static ExecutorService workers;
  private static String name = "default";
  private static long pollMillis = 1000;

  private SchedulerService() {
  }

  /** The service as the system status page shows and controls it. */
  private static final trigo_admin.common.AdminService ADMIN = new trigo_admin.common.AdminService() {
    public austin.enum_.gen.AdminSvcTypeEnum getType() {
      return austin.enum_.gen.AdminSvcTypeEnum.SCHEDULER_ENUM;
    }

    public boolean isRunning() {
      return active;
    }

    public void start() {
      SchedulerService.start();
    }

    public void stop() throws Exception {
      SchedulerService.stop();
    }

    public String getStatus() {
      // For example, "running as 'default', 2 job run(s) in progress".
      return (active ? "running" : "stopped") + " as '" + name + "', " + RUNNING.size() + " job run(s) in progress";
    }
  };

  /**
   * Synchronized and returns early if the service is already active, so a second call starts no
   * second loop or pool.
   */
  public static synchronized void start() {
    if (active) {
      return;
    }
    name = setting("scheduler_name", "default");
    pollMillis = Long.parseLong(setting("scheduler_poll_interval_ms", "1000"));
    try (Connection c = openConnection()) {
      // Runs still marked 'R' under this service name are set to 'A' before any new run is
      // recorded, so they are not left showing as running. A failure here is only logged and
      // startup continues.
      GenSchDb.update(c, "UPDATE tsch_scc_completedschedules SET scc_status = 'A', scc_completion_time = ?,"
          + " scc_log = CONCAT(COALESCE(scc_log, ''), ?) WHERE scc_status = 'R' AND scc_svc_name = ?",
          new Date(), "0\tAborted: the scheduler service stopped during the run\n", name);
      c.commit();
    } catch (SQLException e) {
      LOG.error("Scheduler: could not mark interrupted runs", e);
    }
    AtomicInteger n = new AtomicInteger();
    // Worker threads are daemons named scheduler-run-1, scheduler-run-2 and so on, so they do not
    // keep the JVM alive.
    workers = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "scheduler-run-" + n.incrementAndGet());
      t.setDaemon(true);
      return t;
    });
    // Set before the thread starts so that loop's while condition holds on its first check.
    active = true;
    trigo_admin.common.SvcRegistry.register(name, ADMIN);
    thread = new Thread(SchedulerService::loop, "scheduler");
    thread.setDaemon(true);
    thread.start();
  }

  /** Stops polling and the running runs (recorded as aborted). */
  public static synchronized void stop() throws InterruptedException {
    if (!active) {
      return;
    }
    active = false;
    wakeUp();
    thread.join(10000);
    workers.shutdownNow();
    workers.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
  }

  public static boolean isActive() {
    return active;
  }

  /** This service's name, matched against a job's "run on scheduler". */
  public static String getName() {
    return name;
  }

  /** Makes the service look for due schedules now (e.g. after a schedule was added). */
  public static void wakeUp() {
    // Only a loop that is already waiting is woken. A call made during pollOnce is not kept, so
    // the next poll waits the full interval.
    synchronized (LOCK) {
      LOCK.notifyAll();
    }
  }

  /**
   * Returns a snapshot array of the in-progress runs of one job.
   */
  static RunningInfo[] getRunning(int jobId) {
    List<RunningInfo> l = new ArrayList<>();
    for (RunningInfo r : RUNNING.values()) {
      if (r.getJobId() == jobId) {
        l.add(r);
      }
    }
    return l.toArray(new RunningInfo[0]);
  }

  static RunningInfo getRunningByRunId(int runId) {
    return RUNNING.get(runId);
  }

  /**
   * Any throwable from a poll is logged so the loop keeps going. An interrupt while waiting ends
   * the thread.
   */
  private static void loop() {
    while (active) {
      try {
        pollOnce();
      } catch (Throwable t) {
        LOG.error("Scheduler: poll failed", t);
      }
      synchronized (LOCK) {
        try {
          LOCK.wait(pollMillis);
        } catch (InterruptedException e) {
          return;
        }
      }
    }
  }

  /**
   * Picks enabled schedules ('E') that are due, whose job names no service, an empty one or this
   * one, taking the oldest first. Schedules that already have a run in progress are skipped.
   */
  private static void pollOnce() throws SQLException {
    try (Connection c = openConnection()) {
      List<Schedule> due = Schedule.select(c, "WHERE sch_enabled = 'E' AND sch_next_running_time <= ?"
          + " AND sch_job_id IN (SELECT scj_job_id FROM tsch_scj_job WHERE scj_run_on_svc IS NULL"
          + " OR scj_run_on_svc = '' OR scj_run_on_svc = ?) ORDER BY sch_next_running_time", new Date(), name);
      for (Schedule s : due) {
        if (!active) {
          return;
        }
        if (!Schedule.isRunning(c, s.getScheduleId())) {
          startRun(c, s);
        }
      }
    }
  }

  /** Records the run as running, moves the schedule on to its next time, and hands the run to a worker. */
  private static void startRun(Connection c, Schedule s) throws SQLException {
    // The schedule is advanced and stored before the job is checked, so a schedule whose job is
    // gone still moves on and is not picked again at every poll.
    List<Job> jobs = Job.select(c, "WHERE scj_job_id = ?", s.getJobId());
    Date now = new Date();
    s.advance(now);
    s.store(c);
    if (jobs.isEmpty()) {
      c.commit();
      return;
    }
    Job job = jobs.get(0);
    // The next index is the highest so far plus one; for example, 3 becomes 4, and a schedule with
    // no runs gets 1.
    int index = GenSchDb.query(c, "SELECT COALESCE(MAX(scc_schedule_index), 0) FROM tsch_scc_completedschedules"
        + " WHERE scc_schedule_id = ?", rs -> rs.getInt(1), s.getScheduleId()).get(0) + 1;
    int runId = GenSchDb.nextId(c, "tsch_scc_run_seq");
    GenSchDb.update(c, "INSERT INTO tsch_scc_completedschedules (scc_run_id, scc_schedule_id, scc_job_id,"
        + " scc_company_id, scc_schedule_index, scc_status, scc_svc_name, scc_start_time) VALUES (?, ?, ?, ?, ?, 'R', ?, ?)",
        runId, s.getScheduleId(), job.getJobId(), job.getCompanyId(), index, name, now);
    // Committed before the context is built, so the running row exists even if that step fails.
    c.commit();
    AustinContext ctx = null;
    Throwable noCtx = null;
    // A context failure is kept and thrown inside the worker, so it is recorded as the run's
    // failure with a log line.
    try {
      ctx = newContext(job);
    } catch (Throwable t) {
      noCtx = t;
    }
    JobRun run = new JobRun(ctx, job, s);
    RunningInfo info = new RunningInfo(runId, job.getJobId(), s.getScheduleId(), index, now, run);
    // The run is put in RUNNING before it goes to a worker, so execute's removal always comes
    // after this put.
    RUNNING.put(runId, info);
    final Throwable failure = noCtx;
    workers.execute(() -> execute(info, run, failure));
  }

  private static void execute(RunningInfo info, JobRun run, Throwable failure) {
    info.setThread(Thread.currentThread());
    char status;
    try {
      if (failure != null) {
        throw failure;
      }
      IExecutable x = ExecutableCache.get(run.getJob().getExecutableEnum());
      if (x == null) {
        throw SchUtil.error(ResourceList.SCHEDULER_ERROR_EXECUTABLE_NOT_FOUND, run.getJob().executableName());
      }
      run.log("Started: " + x.getDescription());
      x.execute(run);
      status = run.stopRequested ? 'S' : 'C';
      run.log(status == 'S' ? "Stopped" : "Completed");
    } catch (Throwable t) {
      // After an exception the status is 'S' if a stop was requested, 'F' if the service is still
      // active, and 'A' if the service is stopping.
      status = run.stopRequested ? 'S' : active ? 'F' : 'A';
      run.log(ScheduleStatus.statusName(status) + ": " + t);
    } finally {
      // Clears the interrupt status that shutdownNow may have set, before this pooled thread does
      // the closing database work.
      Thread.interrupted();
      info.setThread(null);
      if (run.getContext() != null) {
        run.getContext().getDBContext().cleanUp();
      }
    }
    try (Connection c = openConnection()) {
      GenSchDb.update(c, "UPDATE tsch_scc_completedschedules SET scc_status = ?, scc_completion_time = ?,"
          + " scc_output = ?, scc_log = ? WHERE scc_run_id = ?",
          status, new Date(), run.getOutputText(), run.getLogText(), info.getRunId());
      c.commit();
    } catch (SQLException e) {
      LOG.error("Scheduler: could not record the end of run " + info.getRunId(), e);
    } finally {
      // Runs in finally, so the entry goes even when recording the end fails.
      RUNNING.remove(info.getRunId());
    }
  }

  private static String setting(String key, String dflt) {
    try {
      String v = Configuration.getValue(key, dflt);
      // A null or empty value, or a RuntimeException from Configuration, gives the default.
      return v == null || v.isEmpty() ? dflt : v;
    } catch (RuntimeException e) {
      return dflt;
    }
  }

  /** A connection of the service's own, not auto-committing. */
  private static Connection openConnection() throws SQLException {
    Connection c = DB.getConnection();
    c.setAutoCommit(false);
    return c;
  }

  /** A context acting as the job's user in the job's company. */
  private static AustinContext newContext(Job job) throws Exception {
    List<String[]> user;
    try (Connection c = openConnection()) {
      user = GenSchDb.query(c, "SELECT cmp_company_code, scu_username FROM tsec_scu_user"
          + " JOIN tsec_cmp_company ON cmp_company_id = scu_company_id WHERE scu_user_id = ?",
          rs -> new String[] {rs.getString(1), rs.getString(2)}, job.getUserId());
    }
    // If no user row is found, or the context cannot be initialized, the user id is reported as
    // invalid.
    AustinContext ctx = user.isEmpty() ? null : AustinContext.getInitializedContext(user.get(0)[0], user.get(0)[1]);
    if (ctx == null) {
      throw SchUtil.error(ResourceList.SCHEDULER_ERROR_USERID_INVALID, String.valueOf(job.getUserId()));
    }
    return ctx;
  }
}
