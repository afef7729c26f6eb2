/*
 * Lists every stored snapshot as an index and a label, highest index first.
 */
package austin.gendb;

import austin.context.AustinContext;

/** Table tpfm_pfi_perf_index: the stored snapshots of the page timings, newest first. */
public class GenPfmPfiPerfIndexTable {
  public static GenPfmPfiPerfIndex[] getAll(AustinContext ctx) {
    String[][] r = ctx.getDBContext().executeQuery(
        "SELECT pfi_index, pfi_info, pfi_date FROM tpfm_pfi_perf_index ORDER BY pfi_index DESC");
    GenPfmPfiPerfIndex[] all = new GenPfmPfiPerfIndex[r.length];
    for (int i = 0; i < r.length; i++)
      all[i] = new GenPfmPfiPerfIndex(Integer.parseInt(r[i][0]), r[i][1] != null ? r[i][1] : r[i][2]);
    return all;
  }
}
