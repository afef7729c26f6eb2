package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.selectBeans.BackLink;

/** Compares the latest (or running) run of a job with the run before it. */
public class SchRunProgressForJobCurrentCompareWA extends SchRunProgressWA {

  /**
   * The mode is the doit value and also names the form, sch_run_progress_job_current_form, and the
   * function, submit_sch_run_progress_for_job_current.
   */
  public static final String MODE = "job_current";

  public SchRunProgressForJobCurrentCompareWA(AustinContext ctx, int jobId, int scheduleId, Object scheduleIndex) {
    super(MODE, "Compare Latest Run of the Job", jobId, scheduleId, scheduleIndex);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS(ctx, back, MODE);
  }
}
