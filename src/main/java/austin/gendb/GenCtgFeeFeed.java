/*
 * Serializable holder for one feed row. It links a data source, a catalog, a file spec, a
 * scheduler job and an approval request, and GenCtgFeeFeedTable builds it from query results.
 */
package austin.gendb;

/** A row of tctg_fee_feed. */
public class GenCtgFeeFeed implements java.io.Serializable {
  /**
   * The value drawn from seq_fee_feed_id in GenCtgFeeFeedTable.insert.
   */
  private int feedId;
  private int companyId;
  private String name;
  private String type;
  private int dataSourceId;
  private int catalogId;
  private int fileSpecId;
  private int jobId;
  private int requestId;

  public GenCtgFeeFeed(int feedId, int companyId, String name, String type, int dataSourceId, int catalogId, int fileSpecId,
      int jobId, int requestId) {
    this.feedId = feedId;
    this.companyId = companyId;
    this.name = name;
    this.type = type;
    this.dataSourceId = dataSourceId;
    this.catalogId = catalogId;
    this.fileSpecId = fileSpecId;
    this.jobId = jobId;
    this.requestId = requestId;
  }

  public int getFeedId() { return feedId; }
  public String getName() { return name; }
  public int getDataSourceId() { return dataSourceId; }
  public int getCatalogId() { return catalogId; }
  public int getFileSpecId() { return fileSpecId; }
  public int getJobId() { return jobId; }
  /** The approval request holding its loads; -1: none. */
  public int getRequestId() { return requestId; }
}
