package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.selectBeans.BackLink;

/** Compares the latest (or running) run of a schedule with the run before it. */
public class SchRunProgressForScheduleCurrentCompareWA extends SchRunProgressWA {

  /**
   * The mode is the doit value; it gives the form sch_run_progress_schedule_current_form and the
   * function submit_sch_run_progress_for_schedule_current.
   */
  public static final String MODE = "schedule_current";

  public SchRunProgressForScheduleCurrentCompareWA(AustinContext ctx, int jobId, int scheduleId, Object scheduleIndex) {
    super(MODE, "Compare Latest Run of the Schedule", jobId, scheduleId, scheduleIndex);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS(ctx, back, MODE);
  }
}
