package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.selectBeans.BackLink;

/** Opens the runs of one schedule, latest first, with their progress compared. */
public class SchRunProgressForScheduleWA extends SchRunProgressWA {

  /**
   * Same mode as SchRunProgressForScheduleHistoricalCompareWA; they share the form and its
   * function.
   */
  public static final String MODE = "schedule";

  public SchRunProgressForScheduleWA(AustinContext ctx, int jobId, int scheduleId, Object scheduleIndex) {
    super(MODE, "Compare Runs", jobId, scheduleId, scheduleIndex);
  }

  public static String getFormAndJS(AustinContext ctx, BackLink back) {
    return formAndJS(ctx, back, MODE);
  }
}
