/*
 * Opens the run progress comparison in mode job; its form and function are the same as
 * SchRunProgressForJobWA's, which uses that mode too, and only the button label differs.
 */
package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.selectBeans.BackLink;

/** Compares the progress of every run of a job. */
public class SchRunProgressForJobHistoricalCompareWA extends SchRunProgressWA {

  public static final String MODE = "job";

  public SchRunProgressForJobHistoricalCompareWA(AustinContext ctx, int jobId, int scheduleId, Object scheduleIndex) {
    super(MODE, "Compare All Runs of the Job", jobId, scheduleId, scheduleIndex);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS(ctx, back, MODE);
  }
}
