package trigo_scheduler.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import austin.context.AustinContext;
import austin.util.common.Attributes;

/** One run of a job as its executable sees it: the job, a context, output and progress log. */
public class JobRun {

  private final AustinContext ctx;
  private final Job job;
  private final Schedule schedule;
  /**
   * Taken at construction; log entries are stamped in milliseconds since this time.
   */
  private final long start = System.currentTimeMillis();
  private final StringWriter output = new StringWriter();
  private final PrintWriter out = new PrintWriter(output, true);
  /**
   * Appends are synchronized on this buffer so that the pieces of one entry from different threads
   * do not interleave.
   */
  private final StringBuffer log = new StringBuffer();
  /**
   * Set by RunningInfo.requestStop from another thread; volatile so the run sees the change.
   */
  volatile boolean stopRequested;

  JobRun(AustinContext ctx, Job job, Schedule schedule) {
    this.ctx = ctx;
    this.job = job;
    this.schedule = schedule;
  }

  /** A context of the job's user and company. */
  public AustinContext getContext() { return ctx; }
  public Job getJob() { return job; }
  public Schedule getSchedule() { return schedule; }
  public Attributes getAttributes() { return job.getAttributes(); }
  public PrintWriter getOutput() { return out; }
  public boolean isStopRequested() { return stopRequested; }

  /** Records a progress step, stamped with the time since the run started. */
  public void log(String message) {
    synchronized (log) {
      // Newlines inside the message become spaces, so each entry stays one "<ms>\t<message>" line.
      log.append(System.currentTimeMillis() - start).append('\t').append(message.replace('\n', ' ')).append('\n');
    }
  }

  /** A writer whose every line becomes a progress step (for scripts' err / wrn). */
  public PrintWriter getLogWriter(final String prefix) {
    return new PrintWriter(new Writer() {
      private final StringBuilder line = new StringBuilder();
      public void write(char[] b, int off, int len) {
        // Each '\n' ends a line and '\r' is dropped, so CRLF text logs once per line; empty lines
        // are never logged.
        for (int i = off; i < off + len; i++) {
          if (b[i] == '\n') {
            // This writer's flush: it logs the pending line, if any.
            flush();
          } else if (b[i] != '\r') {
            line.append(b[i]);
          }
        }
      }
      public void flush() {
        if (line.length() > 0) {
          log(prefix + line);
          line.setLength(0);
        }
      }
      public void close() {
        flush();
      }
    }, true);
  }

  String getLogText() {
    return log.toString();
  }

  String getOutputText() {
    // out auto-flushes only on println, so it is flushed before reading.
    out.flush();
    return output.toString();
  }
}
