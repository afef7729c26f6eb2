package austin.gendb;

/** A stored snapshot of the page timings (row of tpfm_pfi_perf_index). */
public class GenPfmPfiPerfIndex {
  private final int index;
  private final String info;

  /**
   * info is the snapshot's pfi_info, or its pfi_date when pfi_info is null.
   */
  GenPfmPfiPerfIndex(int index, String info) {
    this.index = index;
    this.info = info;
  }

  public int getIndex() { return index; }

  public String getInfo() { return info; }
}
