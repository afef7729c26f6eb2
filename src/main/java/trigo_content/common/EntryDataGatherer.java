package trigo_content.common;

/** Rows of entries gathered for the hierarchy browsers. */
public class EntryDataGatherer {
  /** Rows of categories, and of items, the explorers ask for at a time. */
  public static final int DEFAULT_MAX_CATEGORY_ROW_LIMIT = 100;
  public static final int DEFAULT_MAX_ITEM_ROW_LIMIT = 100;

  protected EntryDataGatherer() {
  }

  /**
   * One page of entries: queryResults rows are {id, primary key, display, path value,
   * non-null when the entry has children}; resultCount is the number of entries of all pages.
   */
  public static class OutputData {
    public String[][] queryResults;
    public String resultCount;

    public OutputData(String[][] queryResults, int resultCount) {
      this.queryResults = queryResults;
      // The count is kept as text, e.g. 250 becomes "250".
      this.resultCount = String.valueOf(resultCount);
    }
  }
}
