/*
 * Holds a scheduler job row together with the context it needs for database work. The constructor
 * or a finder attaches the context; rows built by select have none. Schedules added through
 * addSchedule wait in memory until insertToDb saves the job, then each one gets the job's id and
 * company and is inserted. The finders filter by the context's company, so jobs of other companies
 * are not found. The calendar view merges finished runs from the history with planned times
 * computed from the job's schedules.
 */
package trigo_scheduler.common;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import austin.context.AustinContext;
import austin.enum_.gen.ExecutableEnum;
import austin.error.AustinException;
import austin.gendb.GenSchDb;
import austin.gendb.GenSchSccCompletedschedules;
import austin.gendb.GenSchScjJob;
import austin.locale.ResourceList;
import austin.util.common.Attributes;

/** A job: what runs (an executable with its attributes), for whom, and its schedules. */
public class Job extends GenSchScjJob {

  /**
   * select appends its WHERE clause to this prefix.
   */
  private static final String SELECT = "SELECT " + COLUMNS + " FROM tsch_scj_job ";

  /**
   * Needed by getSchedules, insertToDb and the calendar view; it is null on rows built by select
   * until it is set.
   */
  private transient AustinContext ctx;
  /**
   * Held back because a schedule needs the job's id, which exists only once the job is saved.
   */
  private final List<Schedule> newSchedules = new ArrayList<>();

  protected Job() {
  }

  /** A new job; recurring is 'R' when it may get any kind of schedule, 'N' for immediate/once only. */
  public Job(AustinContext ctx, ExecutableEnum executable, String description, int userId, int companyId,
      Attributes attributes, char recurring) {
    this.ctx = ctx;
    this.executable = executable.db;
    this.description = description;
    this.userId = userId;
    this.companyId = companyId;
    // A null attribute set is stored as null.
    this.attributes = attributes == null ? null : attributes.toText();
    // Any value other than 'R' is stored as 'N'.
    this.recurring = recurring == 'R' ? 'R' : 'N';
  }

  public static Job getById(AustinContext ctx, int jobId) throws AustinException {
    try {
      // The company filter makes another company's job id fail as not found.
      List<Job> l = select(SchUtil.conn(ctx), "WHERE scj_job_id = ? AND scj_company_id = ?", jobId, ctx.getCompanyId());
      if (l.isEmpty()) {
        throw SchUtil.error(ResourceList.SCHEDULER_ERROR_UNABLE_TO_RETRIEVE_JOB, String.valueOf(jobId));
      }
      l.get(0).ctx = ctx;
      return l.get(0);
    } catch (SQLException e) {
      throw SchUtil.dbError(e);
    }
  }

  /** The jobs of the context's company, oldest first. */
  public static Job[] getByCompany(AustinContext ctx) throws AustinException {
    try {
      List<Job> l = select(SchUtil.conn(ctx), "WHERE scj_company_id = ? ORDER BY scj_job_id", ctx.getCompanyId());
      for (Job j : l) {
        j.ctx = ctx;
      }
      return l.toArray(new Job[0]);
    } catch (SQLException e) {
      throw SchUtil.dbError(e);
    }
  }

  static List<Job> select(Connection c, String where, Object... params) throws SQLException {
    return GenSchDb.query(c, SELECT + where, rs -> {
      Job j = new Job();
      j.read(rs);
      return j;
    }, params);
  }

  public ExecutableEnum getExecutableEnum() {
    return ExecutableEnum.getByDb(executable);
  }

  String executableName() {
    return executable;
  }

  public Attributes getAttributes() {
    return Attributes.fromText(attributes);
  }

  /** Adds a schedule, stored with the job by insertToDb. */
  public void addSchedule(Schedule schedule) {
    newSchedules.add(schedule);
  }

  /** The job's schedules, oldest first. */
  public Schedule[] getSchedules() throws AustinException {
    try {
      // Each schedule gets this job's context, so its own database calls work.
      List<Schedule> l = Schedule.select(SchUtil.conn(ctx), "WHERE sch_job_id = ? ORDER BY sch_schedule_id", jobId);
      for (Schedule s : l) {
        s.setContext(ctx);
      }
      return l.toArray(new Schedule[0]);
    } catch (SQLException e) {
      throw SchUtil.dbError(e);
    }
  }

  /** Stores the job (insert or update) and the schedules added to it (see Schedule.insertToDb). */
  public void insertToDb() throws AustinException {
    try {
      save(SchUtil.conn(ctx));
    } catch (SQLException e) {
      throw SchUtil.error(ResourceList.SCHEDULER_ERROR_JOB_INSERT_FAILED, e, e.getMessage());
    }
    // This runs only after the save, so jobId is set. If one schedule throws, the list is not
    // cleared, including schedules already stored.
    for (Schedule s : newSchedules) {
      s.setJob(jobId, companyId);
      s.setContext(ctx);
      s.insertToDb();
    }
    newSchedules.clear();
  }

  /**
   * A run with status 'R' in the history, or an enabled immediate schedule already waiting, blocks
   * a new immediate schedule.
   */
  static void checkImmediateAllowed(Connection c, int jobId) throws SQLException, AustinException {
    if (!GenSchDb.query(c, "SELECT scc_run_id FROM tsch_scc_completedschedules WHERE scc_job_id = ? AND scc_status = 'R'",
        rs -> rs.getInt(1), jobId).isEmpty()) {
      throw SchUtil.error(ResourceList.SCHEDULER_ERROR_UNABLE_TO_ADD_IMMEDIATE_TO_CURRENTLY_RUNNING, String.valueOf(jobId));
    }
    if (!Schedule.select(c, "WHERE sch_job_id = ? AND sch_type = 'I' AND sch_enabled = 'E'", jobId).isEmpty()) {
      throw SchUtil.error(ResourceList.SCHEDULER_ERROR_UNABLE_TO_ADD_IMMEDIATE_TO_ALREADY_READY, String.valueOf(jobId));
    }
  }

  /** Disables every enabled schedule of the job and stops its running runs; returns how many schedules. */
  public static int stopAllSchedules(AustinContext ctx, int jobId) throws AustinException {
    Job job = getById(ctx, jobId);
    try {
      // Disables schedules before stopping runs. Only runs in progress on this service are asked
      // to stop.
      int n = GenSchDb.update(SchUtil.conn(ctx), "UPDATE tsch_sch_schedule SET sch_enabled = 'D'"
          + " WHERE sch_job_id = ? AND sch_enabled = 'E'", job.jobId);
      for (RunningInfo r : JobStatus.getRunningByJobId(job.jobId)) {
        r.requestStop();
      }
      // Counts the schedules disabled, not the runs stopped.
      return n;
    } catch (SQLException e) {
      throw SchUtil.dbError(e);
    }
  }

  /**
   * What the job did and will do in a month (0-11) of a year, for CalendarBean: day of month ->
   * HTML, one line per run (time and status, linked to its details) and per planned run.
   */
  public Map<Integer, String> getScheduledActivityString(int month, int year) throws AustinException {
    // month is 0-based as Calendar expects. Month 1 of 2024 gives Feb 1 00:00 up to, but
    // excluding, Mar 1 00:00, because clear() zeroes the time fields.
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(year, month, 1);
    Date from = c.getTime();
    c.add(Calendar.MONTH, 1);
    Date to = c.getTime();
    Map<Integer, StringBuilder> days = new TreeMap<>();
    for (GenSchSccCompletedschedules r : ScheduleStatus.getRunsByJobId(ctx, jobId)) {
      if (!r.getStartTime().before(from) && r.getStartTime().before(to)) {
        line(days, r.getStartTime(), "<a href='' onClick='submit_sch_run_progress_for_job(" + jobId + ", "
            + r.getScheduleId() + ", " + r.getScheduleIndex() + "); return false;'>"
            + ScheduleStatus.statusName(r.getStatus()) + "</a>");
      }
    }
    Date now = new Date();
    for (Schedule s : getSchedules()) {
      // For a month that has already begun, planned times start from now, so past days show only
      // history. Each schedule adds at most 62 times.
      for (Date d : s.runTimesBetween(from.before(now) ? now : from, to, 62)) {
        line(days, d, "planned");
      }
    }
    Map<Integer, String> result = new TreeMap<>();
    for (Map.Entry<Integer, StringBuilder> e : days.entrySet()) {
      result.put(e.getKey(), e.getValue().toString());
    }
    return result;
  }

  private static void line(Map<Integer, StringBuilder> days, Date d, String what) {
    Calendar c = Calendar.getInstance();
    c.setTime(d);
    // Keyed by day of month, so the TreeMap yields days in order. Within a day, history lines come
    // before planned ones because of the loop order above.
    StringBuilder sb = days.computeIfAbsent(c.get(Calendar.DAY_OF_MONTH), k -> new StringBuilder());
    // substring(11) keeps the HH:mm part of the yyyy-MM-dd HH:mm text.
    sb.append(sb.length() > 0 ? "<br>" : "").append(SchUtil.format(d).substring(11)).append(' ').append(what);
  }
}
