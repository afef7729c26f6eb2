package austin.gendb;

/** Constants of tctg_sel_selection. */
public class GenCtgSelSelectionTable {
  /** The id that stands for a catalog's default selection: all of its items. */
  public static final int SELECTION_ID_DEFAULT_VALUE = -1;

  /**
   * This class holds constants only. The protected constructor stops instances from outside the
   * package.
   */
  protected GenCtgSelSelectionTable() {
  }
}
