package trigo_scheduler.common;

import java.util.Date;

/** A run in progress on this scheduler service. */
public class RunningInfo {

  private final int runId;
  private final int jobId;
  private final int scheduleId;
  private final int scheduleIndex;
  private final Date startTime;
  private final JobRun run;
  /**
   * Set by the service after construction and null before then, when a stop only raises the flag;
   * volatile for requestStop on another thread.
   */
  private volatile Thread thread;

  RunningInfo(int runId, int jobId, int scheduleId, int scheduleIndex, Date startTime, JobRun run) {
    this.runId = runId;
    this.jobId = jobId;
    this.scheduleId = scheduleId;
    this.scheduleIndex = scheduleIndex;
    this.startTime = startTime;
    this.run = run;
  }

  public int getRunId() { return runId; }
  public int getJobId() { return jobId; }
  public int getScheduleId() { return scheduleId; }
  public int getScheduleIndex() { return scheduleIndex; }
  public Date getStartTime() { return startTime; }
  /** The progress lines logged so far ("<ms since start>\t<message>"). */
  public String getLog() { return run.getLogText(); }
  /**
   * Flushes the run's output writer before reading it.
   */
  public String getOutput() { return run.getOutputText(); }

  void setThread(Thread t) {
    thread = t;
  }

  /** Asks the run to stop: it is flagged and its thread interrupted. */
  public void requestStop() {
    run.stopRequested = true;
    // Read once, so the check and the interrupt use the same thread even if setThread runs
    // meanwhile.
    Thread t = thread;
    if (t != null) {
      t.interrupt();
    }
  }
}
