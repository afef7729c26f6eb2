package austin.gendb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/** A row of tsch_scj_job: a job the scheduler runs. */
public class GenSchScjJob {

  /**
   * save() binds the INSERT values in this order, so a column added here must also be added there
   * in the same place.
   */
  public static final String COLUMNS = "scj_job_id, scj_company_id, scj_user_id, scj_description,"
      + " scj_executable, scj_recurring, scj_run_on_svc, scj_attributes";

  /**
   * A value of -1 means the job is not stored yet, and save() then inserts it and takes a new id.
   */
  protected int jobId = -1;
  protected int companyId;
  protected int userId;
  protected String description;
  protected String executable;
  /**
   * 'N' by default. A null or empty scj_recurring also reads as 'N'.
   */
  protected char recurring = 'N';
  protected String runOnSvc;
  protected String attributes;

  protected GenSchScjJob() {
  }

  public int getJobId() { return jobId; }
  public int getCompanyId() { return companyId; }
  public int getUserId() { return userId; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  /** 'R' for a job that may be scheduled again and again, 'N' otherwise. */
  public char getRecurring() { return recurring; }
  public String getRunOnSvc() { return runOnSvc; }
  /** The only scheduler service that may run the job (null or blank: any). */
  public void setRunOnSvc(String runOnSvc) { this.runOnSvc = runOnSvc == null || runOnSvc.trim().isEmpty() ? null : runOnSvc.trim(); }

  /**
   * Replaces every field, including the id, so a job that has been read is saved as an update.
   */
  protected void read(ResultSet rs) throws SQLException {
    jobId = rs.getInt("scj_job_id");
    companyId = rs.getInt("scj_company_id");
    userId = rs.getInt("scj_user_id");
    description = rs.getString("scj_description");
    executable = rs.getString("scj_executable");
    recurring = GenSchDb.chr(rs.getString("scj_recurring"), 'N');
    // Taken as stored: a blank value is not turned into null the way setRunOnSvc does it.
    runOnSvc = rs.getString("scj_run_on_svc");
    attributes = rs.getString("scj_attributes");
  }

  /** Inserts the row (taking a new id) when it has none yet, else updates it. */
  protected void save(Connection c) throws SQLException {
    if (jobId < 0) {
      jobId = GenSchDb.nextId(c, "tsch_scj_job_seq");
      GenSchDb.update(c, "INSERT INTO tsch_scj_job (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
          jobId, companyId, userId, description, executable, recurring, runOnSvc, attributes);
    } else {
      // companyId and userId are not in the UPDATE, so they stay fixed once the row exists.
      GenSchDb.update(c, "UPDATE tsch_scj_job SET scj_description = ?, scj_executable = ?, scj_recurring = ?,"
          + " scj_run_on_svc = ?, scj_attributes = ? WHERE scj_job_id = ?",
          description, executable, recurring, runOnSvc, attributes, jobId);
    }
  }
}
