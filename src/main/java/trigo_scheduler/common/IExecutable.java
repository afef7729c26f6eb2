package trigo_scheduler.common;

/**
 * The code a kind of job runs (see ExecutableCache). It writes its output to run.getOutput(),
 * reports progress with run.log(...), and ends the run as failed by throwing.
 */
public interface IExecutable {

  /**
   * Shown by ExecutableCache.getDescription for jobs of this kind.
   */
  String getDescription();

  void execute(JobRun run) throws Exception;
}
