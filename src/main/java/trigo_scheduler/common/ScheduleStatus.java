/*
 * Reads a company's run history from tsch_scc_completedschedules, so that each query only ever
 * sees runs of the company of the given context. Every public lookup passes its own WHERE clause
 * and ordering to one shared helper. That helper prepends the company id as the first parameter,
 * runs the query and turns SQL errors into the scheduler's own error. statusName turns the
 * one-letter status codes stored there into display words.
 */
package trigo_scheduler.common;

import java.sql.SQLException;
import java.util.List;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSchDb;
import austin.gendb.GenSchSccCompletedschedules;

/** The history of runs (tsch_scc_completedschedules), running ones included. */
public class ScheduleStatus {

  /**
   * Ends in "AND " so that each caller's condition is joined to the company filter, whose
   * placeholder is always the first parameter.
   */
  private static final String SELECT = "SELECT " + GenSchSccCompletedschedules.COLUMNS
      + " FROM tsch_scc_completedschedules WHERE scc_company_id = ? AND ";

  protected ScheduleStatus() {
  }

  /** The latest run of the schedule; null if it never ran. */
  public static GenSchSccCompletedschedules getLastRunByScheduleId(AustinContext ctx, int scheduleId) throws AustinException {
    List<GenSchSccCompletedschedules> l = getRunsByScheduleId(ctx, scheduleId);
    // The list is sorted by schedule index descending, so element 0 is the newest run.
    return l.isEmpty() ? null : l.get(0);
  }

  /** The runs of a schedule, latest first. */
  public static List<GenSchSccCompletedschedules> getRunsByScheduleId(AustinContext ctx, int scheduleId) throws AustinException {
    return runs(ctx, "scc_schedule_id = ? ORDER BY scc_schedule_index DESC", scheduleId);
  }

  /** The runs of every schedule of a job, latest first. */
  public static List<GenSchSccCompletedschedules> getRunsByJobId(AustinContext ctx, int jobId) throws AustinException {
    return runs(ctx, "scc_job_id = ? ORDER BY scc_start_time DESC, scc_run_id DESC", jobId);
  }

  /** The index-th run of a schedule; null if none. */
  public static GenSchSccCompletedschedules getRun(AustinContext ctx, int scheduleId, int index) throws AustinException {
    List<GenSchSccCompletedschedules> l = runs(ctx, "scc_schedule_id = ? AND scc_schedule_index = ?", scheduleId, index);
    return l.isEmpty() ? null : l.get(0);
  }

  /**
   * Builds the parameter array with the company id first and the caller's values after it; for
   * example, params (7, 3) become (companyId, 7, 3).
   */
  private static List<GenSchSccCompletedschedules> runs(AustinContext ctx, String where, Object... params) throws AustinException {
    Object[] p = new Object[params.length + 1];
    p[0] = ctx.getCompanyId();
    System.arraycopy(params, 0, p, 1, params.length);
    try {
      return GenSchDb.query(SchUtil.conn(ctx), SELECT + where, GenSchSccCompletedschedules::read, p);
    } catch (SQLException e) {
      throw SchUtil.dbError(e);
    }
  }

  /**
   * Unknown codes are returned as the letter itself; for example, 'X' gives "X".
   */
  public static String statusName(char status) {
    switch (status) {
      case 'R': return "Running";
      case 'C': return "Completed";
      case 'F': return "Failed";
      case 'S': return "Stopped";
      case 'A': return "Aborted";
      default: return String.valueOf(status);
    }
  }
}
