package austin.gendb;

/** Table tpfm_ppr_profile (the perf log's profiles, written by PerfLog.dump). */
public class GenPfmPprProfileTable {
  /** Profile id of a request without one. */
  public static final int PROFILE_ID_DEFAULT_VALUE = -1;
}
