package trigo_scheduler.common;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import austin.context.AustinContext;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSchDb;
import austin.gendb.GenSchSchSchedule;
import austin.locale.ResourceList;
import austin.util.DateUtils;

/**
 * When a job runs: immediately, once at a date and time, or daily, weekly (on chosen days) or
 * monthly at the time of day of its start time, from its start date on.
 */
public class Schedule extends GenSchSchSchedule {

  /**
   * Ends with a space so that where clauses can be appended directly.
   */
  private static final String SELECT = "SELECT " + COLUMNS + " FROM tsch_sch_schedule ";

  private transient AustinContext ctx;

  protected Schedule() {
  }

  /** A new schedule of the job (jobId -1 when the job is not stored yet: see Job.addSchedule). */
  public Schedule(AustinContext ctx, int jobId, String description, ScheduleTypeEnum type) {
    this.ctx = ctx;
    // -1 is allowed for a job that is not stored yet; Job.insertToDb sets the real id.
    this.jobId = jobId;
    this.description = description;
    this.companyId = ctx.getCompanyId();
    this.userId = ctx.getSecurityContext().getUserId();
    // Setting the immediate type overwrites the start time with now and clears the days.
    setSchTypeEnum(type);
  }

  public static Schedule getById(AustinContext ctx, int scheduleId) throws AustinException {
    try {
      List<Schedule> l = select(SchUtil.conn(ctx), "WHERE sch_schedule_id = ? AND sch_company_id = ?",
          scheduleId, ctx.getCompanyId());
      if (l.isEmpty()) {
        throw SchUtil.error(ResourceList.SCHEDULER_ERROR_SCHEDULE_NOT_FOUND, String.valueOf(scheduleId));
      }
      l.get(0).ctx = ctx;
      return l.get(0);
    } catch (SQLException e) {
      throw SchUtil.dbError(e);
    }
  }

  static List<Schedule> select(Connection c, String where, Object... params) throws SQLException {
    return GenSchDb.query(c, SELECT + where, rs -> {
      Schedule s = new Schedule();
      s.read(rs);
      return s;
    }, params);
  }

  void setContext(AustinContext ctx) {
    this.ctx = ctx;
  }

  void setJob(int jobId, int companyId) {
    this.jobId = jobId;
    this.companyId = companyId;
  }

  void store(Connection c) throws SQLException {
    save(c);
  }

  /** When a run starts (now): a recurring schedule moves on to its next time, the others are disabled. */
  void advance(Date now) {
    ScheduleTypeEnum t = getSchTypeEnum();
    if (t != null && t.isRecurring()) {
      // Counted from 1 ms after now, so the time that has just started is not returned again.
      nextRunningTime = nextRunTime(t, startTime, days, new Date(now.getTime() + 1));
    } else {
      // Immediate and once schedules run a single time.
      enabled = 'D';
    }
  }

  public ScheduleTypeEnum getSchTypeEnum() {
    return ScheduleTypeEnum.getByDb(type);
  }

  /** Sets the type; an immediate schedule starts now. */
  public void setSchTypeEnum(ScheduleTypeEnum t) {
    type = t.db;
    if (t == ScheduleTypeEnum.IMMEDIATE_ENUM) {
      startTime = new Date();
      days = null;
    }
  }

  /** Whether the schedule may take the type: a job that is not recurring runs immediately or once only. */
  public boolean allows(ScheduleTypeEnum t) {
    // Non-recurring types and unstored jobs are always allowed; a missing job or a database error
    // also gives true, and insertToDb checks again.
    if (!t.isRecurring() || jobId < 0) {
      return true;
    }
    try {
      List<Job> job = Job.select(SchUtil.conn(ctx), "WHERE scj_job_id = ?", jobId);
      return job.isEmpty() || job.get(0).getRecurring() == 'R';
    } catch (SQLException e) {
      return true;
    }
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public void setDays(String days) {
    this.days = days;
  }

  /**
   * Checks the schedule and stores it, enabled, with its next running time counted from now. A
   * job that is not recurring takes only immediate and once schedules; a new immediate schedule
   * is refused while the job runs or while another immediate one waits to run.
   */
  public void insertToDb() throws AustinException {
    ScheduleTypeEnum t = getSchTypeEnum();
    // A schedule without a start time is refused like one with an unknown type.
    if (t == null || startTime == null) {
      throw SchUtil.error(ResourceList.SCHEDULER_ERROR_INVALID_SCHEDULE_TYPE, String.valueOf(type));
    }
    enabled = 'E';
    // Counted from now: a recurring schedule whose start lies in the past gets its next future
    // time, while immediate and once keep their start even when it is past.
    nextRunningTime = nextRunTime(t, startTime, days, new Date());
    try {
      Connection c = SchUtil.conn(ctx);
      // A negative id marks a schedule that is not stored yet.
      boolean isNew = scheduleId < 0;
      List<Job> job = Job.select(c, "WHERE scj_job_id = ?", jobId);
      // A missing job is not refused here; only a stored job that is not recurring is.
      if (t.isRecurring() && !job.isEmpty() && job.get(0).getRecurring() != 'R') {
        throw SchUtil.error(ResourceList.SCHEDULER_ERROR_UNABLE_TO_SCHEDULE_NONRECURRING_JOB, String.valueOf(jobId));
      }
      // Only new immediate schedules are checked; saving one that is already stored again is not.
      if (t == ScheduleTypeEnum.IMMEDIATE_ENUM && isNew) {
        Job.checkImmediateAllowed(c, jobId);
      }
      save(c);
      if (isNew) {
        // Only a new schedule wakes the service.
        SchedulerService.wakeUp();
      }
    } catch (SQLException e) {
      throw SchUtil.error(ResourceList.SCHEDULER_ERROR_SCHEDULE_INSERT_FAILED, e, e.getMessage());
    }
  }

  /** Deletes the schedule (its past runs stay in the history); refused while it runs. */
  public void delete() throws AustinException {
    try {
      Connection c = SchUtil.conn(ctx);
      // Refused while a run of this schedule has status 'R'.
      if (isRunning(c, scheduleId)) {
        throw SchUtil.error(ResourceList.SCHEDULER_ERROR_SCHEDULE_RUNNING_CANNOT_DELETE, String.valueOf(scheduleId));
      }
      GenSchDb.update(c, "DELETE FROM tsch_sch_schedule WHERE sch_schedule_id = ?", scheduleId);
    } catch (SQLException e) {
      throw SchUtil.error(ResourceList.SCHEDULER_ERROR_SCHEDULE_DELETE_FAILED, e, e.getMessage());
    }
  }

  static boolean isRunning(Connection c, int scheduleId) throws SQLException {
    return !GenSchDb.query(c, "SELECT scc_run_id FROM tsch_scc_completedschedules"
        + " WHERE scc_schedule_id = ? AND scc_status = 'R'", rs -> rs.getInt(1), scheduleId).isEmpty();
  }

  /** 'E' enables the schedule (its next running time counted again from now), 'D' disables it. */
  public static void enableDisableSchedule(AustinContext ctx, int scheduleId, char flag) throws AustinException {
    Schedule s = getById(ctx, scheduleId);
    // Any flag other than 'E' disables the schedule.
    s.enabled = flag == 'E' ? 'E' : 'D';
    if (s.enabled == 'E') {
      // A disabled schedule keeps its old next running time.
      s.nextRunningTime = nextRunTime(s.getSchTypeEnum(), s.startTime, s.days, new Date());
    }
    try {
      s.save(SchUtil.conn(ctx));
    } catch (SQLException e) {
      throw SchUtil.dbError(e);
    }
    SchedulerService.wakeUp();
  }

  /** The schedule in words, e.g. "Weekly on Monday, Friday at 10:30 from 2024-05-06". */
  public String explainSchedule() {
    ScheduleTypeEnum t = getSchTypeEnum();
    if (t == null || startTime == null) {
      return "";
    }
    String when = SchUtil.format(startTime);
    // These indexes rely on the fixed "yyyy-MM-dd HH:mm" form of SchUtil.format.
    String at = when.substring(11);
    String from = " from " + when.substring(0, 10);
    if (t == ScheduleTypeEnum.IMMEDIATE_ENUM) {
      return "Run immediately (requested " + when + ")";
    } else if (t == ScheduleTypeEnum.ONCE_ENUM) {
      return "Once on " + when;
    } else if (t == ScheduleTypeEnum.DAILY_ENUM) {
      return "Daily at " + at + from;
    } else if (t == ScheduleTypeEnum.WEEKLY_ENUM) {
      StringBuilder sb = new StringBuilder();
      for (int d : weekDays(startTime, days)) {
        // d - 1 maps the Calendar week day (1..7) to a 0-based index into DateUtils.days.
        sb.append(sb.length() > 0 ? ", " : "").append(DateUtils.days[d - 1]);
      }
      return "Weekly on " + sb + " at " + at + from;
    }
    // Reached by the monthly type and by any other recurring type.
    Calendar c = Calendar.getInstance();
    c.setTime(startTime);
    return "Monthly on day " + c.get(Calendar.DAY_OF_MONTH) + " at " + at + from;
  }

  /**
   * The next-run-time rule: the first time at or after notBefore (and not before start) the
   * schedule runs. Immediate and once run at start (whenever that is); daily, weekly and monthly
   * run at the time of day of start, on every day / the chosen week days (start's day when none)
   * / start's day of the month (the month's last day when it is shorter).
   */
  public static Date nextRunTime(ScheduleTypeEnum type, Date start, String days, Date notBefore) {
    if (!type.isRecurring()) {
      return start;
    }
    // The later of start and notBefore; a null notBefore means start.
    Date bound = notBefore == null || notBefore.before(start) ? start : notBefore;
    Calendar s = Calendar.getInstance();
    s.setTime(start);
    Calendar c = Calendar.getInstance();
    c.setTime(bound);
    // Keeps the bound's date and takes start's time of day, in the default time zone.
    c.set(Calendar.HOUR_OF_DAY, s.get(Calendar.HOUR_OF_DAY));
    c.set(Calendar.MINUTE, s.get(Calendar.MINUTE));
    c.set(Calendar.SECOND, s.get(Calendar.SECOND));
    c.set(Calendar.MILLISECOND, s.get(Calendar.MILLISECOND));
    if (type == ScheduleTypeEnum.MONTHLY_ENUM) {
      int dom = s.get(Calendar.DAY_OF_MONTH);
      // Stepping from day 1 keeps add(MONTH) from clamping the day; each month is then clamped to
      // its own length, e.g. a start on the 31st runs on the 30th of a 30-day month and on the
      // 31st again later.
      c.set(Calendar.DAY_OF_MONTH, 1);
      // The bound's month or the next one always qualifies; 14 is only an upper limit before null.
      for (int i = 0; i < 14; i++, c.add(Calendar.MONTH, 1)) {
        Calendar m = (Calendar) c.clone();
        m.set(Calendar.DAY_OF_MONTH, Math.min(dom, m.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (!m.getTime().before(bound)) {
          return m.getTime();
        }
      }
      return null;
    }
    TreeSet<Integer> allowed = type == ScheduleTypeEnum.WEEKLY_ENUM ? weekDays(start, days) : null;
    // The first candidate day may fall before the bound, and then seven more days cover every week
    // day; 9 is an upper limit before null.
    for (int i = 0; i < 9; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
      // DAY_OF_WEEK is 1..7 with Sunday as 1, matching the numbers in days.
      if (!c.getTime().before(bound) && (allowed == null || allowed.contains(c.get(Calendar.DAY_OF_WEEK)))) {
        return c.getTime();
      }
    }
    return null;
  }

  /** The week days of a weekly schedule: those listed in days, else the day of start. */
  static TreeSet<Integer> weekDays(Date start, String days) {
    TreeSet<Integer> set = new TreeSet<>();
    if (days != null) {
      // A comma-separated list of Calendar week days; anything else is skipped, e.g. "2, 6,x,9"
      // gives {2, 6}.
      for (String d : days.split(",")) {
        try {
          int n = Integer.parseInt(d.trim());
          if (n >= 1 && n <= 7) {
            set.add(n);
          }
        } catch (NumberFormatException e) {
          // ignored: not a day
        }
      }
    }
    // An empty or all-invalid list falls back to start's week day, so a weekly schedule always has
    // a day.
    if (set.isEmpty()) {
      Calendar c = Calendar.getInstance();
      c.setTime(start);
      set.add(c.get(Calendar.DAY_OF_WEEK));
    }
    return set;
  }

  /** The times this schedule (if enabled) runs in [from, to), at most max of them. */
  List<Date> runTimesBetween(Date from, Date to, int max) {
    List<Date> times = new ArrayList<>();
    ScheduleTypeEnum t = getSchTypeEnum();
    if (enabled != 'E' || nextRunningTime == null || t == null) {
      return times;
    }
    // A recurring next time that lies before from is recomputed from from; a non-recurring one
    // stays as it is and is skipped below when it lies before from.
    Date next = nextRunningTime.before(from) && t.isRecurring() ? nextRunTime(t, startTime, days, from) : nextRunningTime;
    while (next != null && next.before(to) && times.size() < max) {
      // Only a non-recurring time can lie before from here; it is not listed.
      if (!next.before(from)) {
        times.add(next);
      }
      // The next search starts 1 ms past the last time, otherwise the same time would come back
      // forever.
      next = t.isRecurring() ? nextRunTime(t, startTime, days, new Date(next.getTime() + 1)) : null;
    }
    return times;
  }
}
