/*
 * Opens the run progress comparison in mode schedule, posting job_id, schedule_id and
 * schedule_index; its form and function equal SchRunProgressForScheduleWA's, since both use that
 * mode, and only the label differs.
 */
package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.selectBeans.BackLink;

/** Compares the progress of every run of a schedule. */
public class SchRunProgressForScheduleHistoricalCompareWA extends SchRunProgressWA {

  public static final String MODE = "schedule";

  public SchRunProgressForScheduleHistoricalCompareWA(AustinContext ctx, int jobId, int scheduleId, Object scheduleIndex) {
    super(MODE, "Compare All Runs of the Schedule", jobId, scheduleId, scheduleIndex);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS(ctx, back, MODE);
  }
}
