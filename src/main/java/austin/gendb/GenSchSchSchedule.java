/*
 * Holds one schedule of a job and keeps it in step with tsch_sch_schedule. read fills the fields
 * from a row selected with COLUMNS, and save either inserts the schedule with a new id from
 * tsch_sch_schedule_seq or updates the existing row. A scheduleId of -1 marks a schedule not yet
 * stored; save replaces it with the sequence value, so a second save updates instead of inserting
 * again.
 */
package austin.gendb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/** A row of tsch_sch_schedule: when a job runs. */
public class GenSchSchSchedule {

  /**
   * save's insert lists its ten values in this same order, so the column list and the values must
   * change together.
   */
  public static final String COLUMNS = "sch_schedule_id, sch_job_id, sch_company_id, sch_user_id,"
      + " sch_description, sch_type, sch_enabled, sch_start_time, sch_days, sch_next_running_time";

  /**
   * Stays -1 until the first save, which tests for a negative id to choose the insert.
   */
  protected int scheduleId = -1;
  /**
   * Written as is by the insert; the update never changes it.
   */
  protected int jobId = -1;
  protected int companyId;
  protected int userId;
  protected String description;
  protected String type;
  /**
   * A schedule made in code starts enabled.
   */
  protected char enabled = 'E';
  protected Date startTime;
  protected String days;
  protected Date nextRunningTime;

  protected GenSchSchSchedule() {
  }

  public int getScheduleId() { return scheduleId; }
  public int getJobId() { return jobId; }
  public int getCompanyId() { return companyId; }
  public int getUserId() { return userId; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  /** 'E' enabled, 'D' disabled. */
  public char getEnabled() { return enabled; }
  public Date getStartTime() { return startTime; }
  /** Weekly schedules: the days of the week (Calendar.DAY_OF_WEEK numbers), comma separated. */
  public String getDays() { return days; }
  public Date getNextRunningTime() { return nextRunningTime; }

  protected void read(ResultSet rs) throws SQLException {
    scheduleId = rs.getInt("sch_schedule_id");
    jobId = rs.getInt("sch_job_id");
    companyId = rs.getInt("sch_company_id");
    userId = rs.getInt("sch_user_id");
    description = rs.getString("sch_description");
    type = rs.getString("sch_type");
    // A null or empty sch_enabled reads as 'E'.
    enabled = GenSchDb.chr(rs.getString("sch_enabled"), 'E');
    startTime = GenSchDb.date(rs.getTimestamp("sch_start_time"));
    days = rs.getString("sch_days");
    nextRunningTime = GenSchDb.date(rs.getTimestamp("sch_next_running_time"));
  }

  /** Inserts the row (taking a new id) when it has none yet, else updates it. */
  protected void save(Connection c) throws SQLException {
    if (scheduleId < 0) {
      // For example, a new schedule with id -1 might get 17 from the sequence: the row is inserted
      // with 17, and the object keeps 17 for later updates.
      scheduleId = GenSchDb.nextId(c, "tsch_sch_schedule_seq");
      // enabled is a char and goes through GenSchDb.prepare as a one-letter string; startTime and
      // nextRunningTime bind as timestamps.
      GenSchDb.update(c, "INSERT INTO tsch_sch_schedule (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
          scheduleId, jobId, companyId, userId, description, type, enabled, startTime, days, nextRunningTime);
    } else {
      // Only description, type, enabled, start time, days and next running time are rewritten;
      // job, company and user stay as stored.
      GenSchDb.update(c, "UPDATE tsch_sch_schedule SET sch_description = ?, sch_type = ?, sch_enabled = ?,"
          + " sch_start_time = ?, sch_days = ?, sch_next_running_time = ? WHERE sch_schedule_id = ?",
          description, type, enabled, startTime, days, nextRunningTime, scheduleId);
    }
  }
}
