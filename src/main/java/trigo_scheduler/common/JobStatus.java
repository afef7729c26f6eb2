package trigo_scheduler.common;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.selectBeans.BackLink;

/** The running state of jobs, and the link / form that open a job's details. */
public class JobStatus {

  protected JobStatus() {
  }

  /** The runs of the job in progress on this service (none when it is idle). */
  public static RunningInfo[] getRunningByJobId(int jobId) {
    // Only runs on this service; other services' runs do not appear.
    return SchedulerService.getRunning(jobId);
  }

  /** The run (a tsch_scc_completedschedules id) if it is in progress on this service; else null. */
  public static RunningInfo getRunning(int runId) {
    return SchedulerService.getRunningByRunId(runId);
  }

  /** A link opening the job's details (through getJobForm's form), marked when the job runs. */
  public static String getHTMLforJob(AustinContext ctx, int jobId, String label, RunningInfo[] running) {
    // The label is HTML-escaped; jobId is an int, so it goes straight into the script call.
    String link = "<a href='' onClick='submit_job_form(" + jobId + "); return false;'>" + SchUtil.html(label) + "</a>";
    // Shows the start time of the first listed run only.
    if (running != null && running.length > 0) {
      link += " <b>(running since " + SchUtil.format(running[0].getStartTime()) + ")</b>";
    }
    return link;
  }

  /** The form and script behind getHTMLforJob: posts job_id to the job details page. */
  public static String getJobForm(AustinContext ctx, BackLink back) {
    // The form name job_form, the field job_id and the function submit_job_form must match the
    // link getHTMLforJob writes.
    return "<form method=post name=job_form action='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_JOB_DETAILS) + "'>\n"
        + "<input type=hidden name=job_id value=''>\n" + back.getIntoForm() + "\n</form>\n"
        + "<script language=\"JavaScript\">\nfunction submit_job_form(id) {\n"
        + "    var f = document.job_form;\n    f.job_id.value = id;\n    f.submit();\n    return false;\n}\n</script>\n";
  }
}
