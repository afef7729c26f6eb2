package austin.gendb;

/** The timings of one page in a snapshot (row of tpfm_pfm_performance). */
public class GenPfmPfmPerformance {
  private final int nref;
  private final int count;
  private final int total;
  /**
   * min and max are kept as the text the query returned, without parsing.
   */
  private final String min;
  private final String max;

  /**
   * The page constant is nref, and total is a sum in milliseconds.
   */
  GenPfmPfmPerformance(int nref, int count, int total, String min, String max) {
    this.nref = nref;
    this.count = count;
    this.total = total;
    this.min = min;
    this.max = max;
  }

  /** The page constant. */
  public int getNref() { return nref; }

  public int getCount() { return count; }

  /** Sum of the page's times (ms). */
  public int getTotal() { return total; }

  public String getMin() { return min; }

  public String getMax() { return max; }
}
