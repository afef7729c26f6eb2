/*
 * Serializable holder of one data source row, built by GenCtgDsoDataSourceTable from string query
 * results.
 */
package austin.gendb;

/** A row of tctg_dso_data_source. */
public class GenCtgDsoDataSource implements java.io.Serializable {
  private int id;
  private int companyId;
  private String name;
  private String protocolId;
  private String details;

  public GenCtgDsoDataSource(int id, int companyId, String name, String protocolId, String details) {
    this.id = id;
    this.companyId = companyId;
    this.name = name;
    this.protocolId = protocolId;
    this.details = details;
  }

  /**
   * The int id is returned as text, so 12 becomes "12"; callers that need a number must parse it.
   */
  public String getId() { return String.valueOf(id); }
  public String getName() { return name; }
  /** The DataSourceTypeEnum db value. */
  public String getProtocolId() { return protocolId; }
  public String getDetails() { return details; }
}
