package austin.web.webactions.gen;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.selectBeans.BackLink;

/**
 * The web actions that open the run progress comparison page
 * (/trigo_scheduler/schedule_run_progress_compare.jsp) in one of its modes: each has a button
 * (getSubmit) calling a script function that fills and posts the action's form (getFormAndJS).
 */
public class SchRunProgressWA {

  private final String name;
  private final String label;
  private final int jobId;
  private final int scheduleId;
  private final int scheduleIndex;

  protected SchRunProgressWA(String name, String label, int jobId, int scheduleId, Object scheduleIndex) {
    this.name = name;
    this.label = label;
    this.jobId = jobId;
    this.scheduleId = scheduleId;
    // The schedule index may come as any object; it is stored as an int.
    this.scheduleIndex = toInt(scheduleIndex);
  }

  /**
   * Gives -1 for null or for text that is not a whole number. Whitespace is trimmed first, so " 2
   * " gives 2 and "x" gives -1.
   */
  static int toInt(Object o) {
    try {
      return o == null ? -1 : Integer.parseInt(String.valueOf(o).trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /** The name of the script function posting the form of the action whose doit is mode. */
  public static String function(String mode) {
    return "submit_sch_run_progress_for_" + mode;
  }

  /** The button of this action. */
  public String getSubmit(boolean enabled) {
    // The call holds only numbers, so it fits in the single-quoted onClick without escaping. The
    // label goes in as is.
    return "<input type=button class=coolButton value='" + label + "'" + (enabled ? "" : " disabled")
        + " onClick='" + call(name, jobId, scheduleId, scheduleIndex) + "; return false;'>";
  }

  /** A call of the action's function: e.g. submit_sch_run_progress_for_job(3, -1, -1). */
  public static String call(String mode, int jobId, int scheduleId, int scheduleIndex) {
    // The ints are written bare, so the script receives numbers, not strings.
    return function(mode) + "(" + jobId + ", " + scheduleId + ", " + scheduleIndex + ")";
  }

  /** The hidden form posting doit=mode, job_id, schedule_id, schedule_index, and its function. */
  protected static String formAndJS(AustinContext ctx, BackLink back, String mode) {
    // Mode "job" gives the form sch_run_progress_job_form. The function looks the form up by this
    // name.
    String form = "sch_run_progress_" + mode + "_form";
    // back is required: getIntoForm is called on it unchecked. The three fields start empty and
    // are set only by the function just before submit.
    return "<form method=post name=" + form + " action='"
        + Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE) + "'>\n"
        + "<input type=hidden name=doit value='" + mode + "'>\n<input type=hidden name=job_id value=''>\n"
        + "<input type=hidden name=schedule_id value=''>\n<input type=hidden name=schedule_index value=''>\n"
        + back.getIntoForm() + "\n</form>\n<script language=\"JavaScript\">\nfunction " + function(mode)
        + "(job_id, schedule_id, schedule_index) {\n    var f = document." + form + ";\n"
        + "    f.job_id.value = job_id;\n    f.schedule_id.value = schedule_id;\n"
        + "    f.schedule_index.value = schedule_index;\n    f.submit();\n    return false;\n}\n</script>\n";
  }
}
