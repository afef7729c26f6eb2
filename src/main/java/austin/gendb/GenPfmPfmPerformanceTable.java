package austin.gendb;

import austin.context.AustinContext;

/** Table tpfm_pfm_performance: page timings per snapshot. */
public class GenPfmPfmPerformanceTable {
  /** The index adm_perf.jsp shows when none is chosen: the current (in-memory) timings. */
  public static final int INDEX_DEFAULT_VALUE = -1;

  /** The rows of snapshot index, by page. */
  public static GenPfmPfmPerformance[] getById(AustinContext ctx, int index) {
    String[][] r = ctx.getDBContext().executeQuery(
        "SELECT pfm_nref, pfm_count, pfm_total, pfm_min, pfm_max FROM tpfm_pfm_performance"
        + " WHERE pfm_index = ? ORDER BY pfm_nref", index);
    GenPfmPfmPerformance[] rows = new GenPfmPfmPerformance[r.length];
    for (int i = 0; i < r.length; i++)
      rows[i] = new GenPfmPfmPerformance(Integer.parseInt(r[i][0]), Integer.parseInt(r[i][1]),
          (int) Long.parseLong(r[i][2]), r[i][3], r[i][4]);
    return rows;
  }
}
