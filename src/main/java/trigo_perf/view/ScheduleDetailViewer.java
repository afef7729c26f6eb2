/*
 * Builds the run progress comparison page. getRunProgressComparision calls runs, which reads the
 * request parameters, loads the runs of a schedule or a job, and trims them to two in the current
 * modes. runs then draws the summary table and picks a chosen run along with the entry after it in
 * the list as the run before it. compare lays their steps side by side. log and output take a
 * running run's live text from JobStatus and otherwise the stored text. steps parses the log lines
 * into ms and message pairs.
 */
package trigo_perf.view;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSchSccCompletedschedules;
import austin.web.webactions.gen.SchRunProgressForJobCurrentCompareWA;
import austin.web.webactions.gen.SchRunProgressForJobHistoricalCompareWA;
import austin.web.webactions.gen.SchRunProgressForScheduleCurrentCompareWA;
import austin.web.webactions.gen.SchRunProgressForScheduleHistoricalCompareWA;
import trigo_scheduler.common.Job;
import trigo_scheduler.common.JobStatus;
import trigo_scheduler.common.RunningInfo;
import trigo_scheduler.common.ScheduleStatus;

/**
 * The run progress comparison page: the runs of a job or of one schedule (doit "job" /
 * "schedule"), or only the latest one and the one before it ("job_current" /
 * "schedule_current"), with their durations side by side; for a chosen run (schedule_id,
 * schedule_index) its progress next to the run before it, its output and its log.
 */
public class ScheduleDetailViewer {

  protected ScheduleDetailViewer() {
  }

  /**
   * Only an AustinException is caught; it becomes a paragraph holding its escaped message. Other
   * exceptions propagate to the caller.
   */
  public static String getRunProgressComparision(AustinContext ctx, FuzaoRequest request, int subMenu) {
    try {
      return runs(ctx, request);
    } catch (AustinException e) {
      return "<p>" + html(e.getMessage());
    }
  }

  private static String runs(AustinContext ctx, FuzaoRequest request) throws AustinException {
    String mode = request.getParameter("doit");
    // A doit of "schedule_current" sets both flags. A missing or other doit means job mode with
    // the full list.
    boolean bySchedule = mode != null && mode.startsWith("schedule");
    boolean current = mode != null && mode.endsWith("_current");
    // Missing or non-numeric ids come back as -1 from toInt, which the > 0 checks below treat as
    // absent.
    int jobId = toInt(request.getParameter("job_id"));
    int scheduleId = toInt(request.getParameter("schedule_id"));
    int index = toInt(request.getParameter("schedule_index"));
    StringBuilder sb = new StringBuilder();
    List<GenSchSccCompletedschedules> runs;
    // Schedule mode needs a positive schedule_id; without one it falls back to the job id, even
    // when doit asked for a schedule.
    if (bySchedule && scheduleId > 0) {
      runs = ScheduleStatus.getRunsByScheduleId(ctx, scheduleId);
      sb.append("<h3>Runs of schedule ").append(scheduleId).append("</h3>");
    } else if (jobId > 0) {
      Job job = Job.getById(ctx, jobId);
      runs = ScheduleStatus.getRunsByJobId(ctx, jobId);
      sb.append("<h3>Runs of job ").append(jobId).append(": ").append(job.getDescription()).append("</h3>");
    } else {
      return "No job or schedule was given.";
    }
    // Keeps the first two runs in the order ScheduleStatus returns them. Later code takes the
    // entry after the chosen one as the run before it.
    if (current && runs.size() > 2) {
      runs = new ArrayList<>(runs.subList(0, 2));
    }
    // The job buttons always appear and the schedule buttons only with a schedule id. All of them
    // carry jobId, scheduleId and index as parsed, which may be -1.
    sb.append(new SchRunProgressForJobCurrentCompareWA(ctx, jobId, scheduleId, index).getSubmit(true)).append(' ')
        .append(new SchRunProgressForJobHistoricalCompareWA(ctx, jobId, scheduleId, index).getSubmit(true));
    if (scheduleId > 0) {
      sb.append(' ').append(new SchRunProgressForScheduleCurrentCompareWA(ctx, jobId, scheduleId, index).getSubmit(true))
          .append(' ').append(new SchRunProgressForScheduleHistoricalCompareWA(ctx, jobId, scheduleId, index).getSubmit(true));
    }
    if (runs.isEmpty()) {
      return sb.append("<p>No runs yet.").toString();
    }
    // Starting at 1 keeps the bar width division from dividing by zero when every duration is 0.
    long longest = 1;
    for (GenSchSccCompletedschedules r : runs) {
      longest = Math.max(longest, duration(r));
    }
    sb.append("<p><table class=runs border=1 cellspacing=0 cellpadding=3><tr><th>Schedule</th><th>Run</th><th>Status</th>"
        + "<th>Start</th><th>End</th><th>Duration (ms)</th><th>Steps</th><th>Progress</th><th></th></tr>");
    GenSchSccCompletedschedules chosen = null;
    GenSchSccCompletedschedules before = null;
    for (int i = 0; i < runs.size(); i++) {
      GenSchSccCompletedschedules r = runs.get(i);
      // && binds tighter than ||: a run is chosen when both schedule_id and schedule_index match,
      // or when it is first in a current mode. Only the first match is used for the comparison,
      // and before is null when it is the last row.
      boolean isChosen = r.getScheduleId() == scheduleId && r.getScheduleIndex() == index || current && i == 0;
      if (isChosen && chosen == null) {
        chosen = r;
        before = i + 1 < runs.size() ? runs.get(i + 1) : null;
      }
      // The bar is d*200/longest pixels, at least 1: a 300 ms run against a longest of 1200 ms
      // gets 50 px.
      long d = duration(r);
      sb.append("<tr").append(isChosen ? " bgcolor='#ffffcc'" : "").append("><td>").append(r.getScheduleId())
          .append("</td><td>#").append(r.getScheduleIndex()).append("</td><td>").append(ScheduleStatus.statusName(r.getStatus()))
          .append("</td><td>").append(ctx.getDateContext().formatJava4HtmlDateTime(r.getStartTime()))
          .append("</td><td>").append(r.getCompletionTime() == null ? "" : ctx.getDateContext().formatJava4HtmlDateTime(r.getCompletionTime()))
          .append("</td><td align=right>").append(d).append("</td><td align=right>").append(steps(log(r)).size())
          .append("</td><td><div style='background:#6688cc; height:10px; width:").append(Math.max(1, d * 200 / longest))
          .append("px'></div></td><td><a href='' onClick='submitDetailForm(").append(r.getScheduleId()).append(", ")
          .append(r.getScheduleIndex()).append("); return false;'>Details</a></td></tr>");
    }
    sb.append("</table>");
    // When no row matched, neither the comparison nor the output is shown.
    if (chosen != null) {
      sb.append(compare(chosen, before));
      sb.append("<h4>Output</h4><pre class=output>").append(html(output(chosen))).append("</pre>");
    }
    return sb.toString();
  }

  /** The progress steps of run a next to those of run b (the run before it), step by step. */
  private static String compare(GenSchSccCompletedschedules a, GenSchSccCompletedschedules b) {
    List<String[]> stepsA = steps(log(a));
    // Without a run before, this list is empty, so the rows follow only this run's steps and its
    // columns are left out.
    List<String[]> stepsB = b == null ? new ArrayList<>() : steps(log(b));
    StringBuilder sb = new StringBuilder("<h4>Progress of run #").append(a.getScheduleIndex()).append(" of schedule ")
        .append(a.getScheduleId());
    if (b != null) {
      sb.append(" compared with run #").append(b.getScheduleIndex()).append(" of schedule ").append(b.getScheduleId());
    }
    sb.append("</h4><table class=progress border=1 cellspacing=0 cellpadding=3><tr><th>Step</th><th>ms</th><th>This run</th>");
    if (b != null) {
      sb.append("<th>ms</th><th>Run before</th>");
    }
    sb.append("</tr>");
    // Rows run to the longer list; the shorter side gets blank cells.
    for (int i = 0; i < Math.max(stepsA.size(), stepsB.size()); i++) {
      sb.append("<tr><td>").append(i + 1).append("</td>").append(cells(stepsA, i));
      if (b != null) {
        sb.append(cells(stepsB, i));
      }
      sb.append("</tr>");
    }
    return sb.append("</table>").toString();
  }

  /**
   * Past the end of a list it returns two empty cells, so the columns of the two runs stay
   * aligned.
   */
  private static String cells(List<String[]> steps, int i) {
    return i < steps.size() ? "<td align=right>" + html(steps.get(i)[0]) + "</td><td>" + html(steps.get(i)[1]) + "</td>"
        : "<td></td><td></td>";
  }

  /** The log lines "<ms>\t<message>" as {ms, message}. */
  private static List<String[]> steps(String log) {
    List<String[]> l = new ArrayList<>();
    if (log != null) {
      for (String line : log.split("\n")) {
        // Lines with no tab, or with a tab in first place, are dropped. Only the first tab splits
        // the line, so a message may itself contain tabs.
        int tab = line.indexOf('\t');
        if (tab > 0) {
          l.add(new String[] {line.substring(0, tab), line.substring(tab + 1)});
        }
      }
    }
    return l;
  }

  private static String log(GenSchSccCompletedschedules r) {
    // Only a run with status 'R' is looked up among the running jobs. When getRunning gives null,
    // the stored log is used.
    RunningInfo live = r.getStatus() == 'R' ? JobStatus.getRunning(r.getRunId()) : null;
    return live != null ? live.getLog() : r.getLog();
  }

  private static String output(GenSchSccCompletedschedules r) {
    // Same choice as log: live output for a running run that JobStatus still holds, otherwise the
    // stored output.
    RunningInfo live = r.getStatus() == 'R' ? JobStatus.getRunning(r.getRunId()) : null;
    return live != null ? live.getOutput() : r.getOutput();
  }

  private static long duration(GenSchSccCompletedschedules r) {
    // A run with no completion time is measured up to now. Negative differences are clamped to 0.
    Date end = r.getCompletionTime() == null ? new Date() : r.getCompletionTime();
    return Math.max(0, end.getTime() - r.getStartTime().getTime());
  }

  private static int toInt(String s) {
    try {
      // Surrounding blanks are trimmed. Null or non-numeric text gives -1.
      return s == null ? -1 : Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  private static String html(String s) {
    // Null becomes an empty string. The & is replaced first, so the entities added for < and > are
    // not escaped again.
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
