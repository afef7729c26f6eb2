/*
 * Plain constant holders rather than subclasses of the shared Enum: each carries only the db
 * string used as a statistics map key, such as count or avg_elapsed.
 */
package austin.enum_.gen;

/** Keys of the statistics map of trigo_perf.common.PerfLogAnalyzer.getStatistics. */
public class PerfLogEnum {
  public static final PerfLogEnum COUNT_ENUM = new PerfLogEnum("count");
  public static final PerfLogEnum MIN_ELAPSED_TIME_ENUM = new PerfLogEnum("min_elapsed");
  public static final PerfLogEnum MAX_ELAPSED_TIME_ENUM = new PerfLogEnum("max_elapsed");
  public static final PerfLogEnum AVG_ELAPSED_TIME_ENUM = new PerfLogEnum("avg_elapsed");

  public final String db;

  protected PerfLogEnum(String db) { this.db = db; }
}
