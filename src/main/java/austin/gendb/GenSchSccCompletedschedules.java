/*
 * Holds the record of one run of a scheduled job. Only the static read builds it, from a result
 * row whose columns carry the names in COLUMNS. The fields are protected and have no setters, so
 * only subclasses or this package can change them.
 */
package austin.gendb;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/** A row of tsch_scc_completedschedules: one run of a schedule, finished or still running. */
public class GenSchSccCompletedschedules {

  /**
   * read looks each of these columns up by name, so a select must include them all, though their
   * order does not matter.
   */
  public static final String COLUMNS = "scc_run_id, scc_schedule_id, scc_job_id, scc_company_id,"
      + " scc_schedule_index, scc_status, scc_svc_name, scc_start_time, scc_completion_time, scc_output, scc_log";

  protected int runId;
  protected int scheduleId;
  protected int jobId;
  protected int companyId;
  protected int scheduleIndex;
  protected char status;
  protected String svcName;
  protected Date startTime;
  protected Date completionTime;
  protected String output;
  protected String log;

  protected GenSchSccCompletedschedules() {
  }

  public static GenSchSccCompletedschedules read(ResultSet rs) throws SQLException {
    GenSchSccCompletedschedules r = new GenSchSccCompletedschedules();
    // getInt gives 0 for a SQL NULL, so a missing id reads as 0 rather than failing.
    r.runId = rs.getInt("scc_run_id");
    r.scheduleId = rs.getInt("scc_schedule_id");
    r.jobId = rs.getInt("scc_job_id");
    r.companyId = rs.getInt("scc_company_id");
    r.scheduleIndex = rs.getInt("scc_schedule_index");
    // A null or empty status reads as 'R', and only the first letter of the stored text is kept.
    r.status = GenSchDb.chr(rs.getString("scc_status"), 'R');
    r.svcName = rs.getString("scc_svc_name");
    // A null start or completion time stays null rather than failing.
    r.startTime = GenSchDb.date(rs.getTimestamp("scc_start_time"));
    r.completionTime = GenSchDb.date(rs.getTimestamp("scc_completion_time"));
    r.output = rs.getString("scc_output");
    r.log = rs.getString("scc_log");
    return r;
  }

  public int getRunId() { return runId; }
  public int getScheduleId() { return scheduleId; }
  public int getJobId() { return jobId; }
  public int getCompanyId() { return companyId; }
  /** 1 for the first run of the schedule, 2 for the second, ... */
  public int getScheduleIndex() { return scheduleIndex; }
  /** R running, C completed, F failed, S stopped, A aborted. */
  public char getStatus() { return status; }
  public String getSvcName() { return svcName; }
  public Date getStartTime() { return startTime; }
  public Date getCompletionTime() { return completionTime; }
  public String getOutput() { return output; }
  public String getLog() { return log; }
}
