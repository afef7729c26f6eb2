package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.selectBeans.BackLink;

/** Opens the runs of a job, latest first, with their progress compared. */
public class SchRunProgressForJobWA extends SchRunProgressWA {

  /**
   * Same mode as SchRunProgressForJobHistoricalCompareWA; they share the form and its function.
   */
  public static final String MODE = "job";

  public SchRunProgressForJobWA(AustinContext ctx, int jobId, int scheduleId, Object scheduleIndex) {
    super(MODE, "Run Progress", jobId, scheduleId, scheduleIndex);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS(ctx, back, MODE);
  }
}
