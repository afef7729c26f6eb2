/*
 * Reads and writes feeds through the context's DBContext; rows converts the string rows it returns
 * by the column order of SELECT. Some methods take the company id as a parameter, while getById,
 * getByJobId and delete use ctx.getCompanyId(), so those reach only the caller's own company.
 * insert does not write any fee_request_id value.
 */
package austin.gendb;

import austin.context.AustinContext;

/** Reads and writes tctg_fee_feed. */
public class GenCtgFeeFeedTable {
  private static final String SELECT = "SELECT fee_feed_id, fee_company_id, fee_name, fee_type, fee_data_source_id, fee_catalog_id,"
      + " fee_file_spec_id, fee_job_id, fee_request_id FROM tctg_fee_feed ";

  protected GenCtgFeeFeedTable() {
  }

  /** The company's feeds reading the data source. */
  public static GenCtgFeeFeed[] getByDataSrcId(AustinContext ctx, int companyId, int dataSourceId) {
    // Ordered by id so that feeds sharing a data source come back in a fixed order; no match gives
    // an empty array.
    return rows(ctx.getDBContext().executeQuery(SELECT + "WHERE fee_company_id = ? AND fee_data_source_id = ? ORDER BY fee_feed_id",
        companyId, dataSourceId));
  }

  /** The current company's feed of that id, or null. */
  public static GenCtgFeeFeed getById(AustinContext ctx, int feedId) {
    GenCtgFeeFeed[] r = rows(ctx.getDBContext().executeQuery(SELECT + "WHERE fee_company_id = ? AND fee_feed_id = ?",
        ctx.getCompanyId(), feedId));
    return r.length == 0 ? null : r[0];
  }

  /** The current company's feed run by that scheduler job, or null. */
  public static GenCtgFeeFeed getByJobId(AustinContext ctx, int jobId) {
    // If more than one of the company's feeds uses the job, only the first row returned is given
    // back.
    GenCtgFeeFeed[] r = rows(ctx.getDBContext().executeQuery(SELECT + "WHERE fee_company_id = ? AND fee_job_id = ?",
        ctx.getCompanyId(), jobId));
    return r.length == 0 ? null : r[0];
  }

  /** The company's feeds by name. */
  public static GenCtgFeeFeed[] getByCompany(AustinContext ctx, int companyId) {
    return rows(ctx.getDBContext().executeQuery(SELECT + "WHERE fee_company_id = ? ORDER BY UPPER(fee_name)", companyId));
  }

  /** Stores a new feed; returns its id. */
  public static int insert(AustinContext ctx, int companyId, String name, String type, int dataSourceId, int catalogId, int fileSpecId,
      int jobId) {
    int id = ctx.getDBContext().nextVal("seq_fee_feed_id");
    // The id is taken from the sequence first, so it can be both stored and returned.
    ctx.getDBContext().executeUpdate("INSERT INTO tctg_fee_feed (fee_feed_id, fee_company_id, fee_name, fee_type, fee_data_source_id,"
        + " fee_catalog_id, fee_file_spec_id, fee_job_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id, companyId, name, type, dataSourceId,
        catalogId, fileSpecId, jobId);
    return id;
  }

  public static void delete(AustinContext ctx, int feedId) {
    ctx.getDBContext().executeUpdate("DELETE FROM tctg_fee_feed WHERE fee_company_id = ? AND fee_feed_id = ?", ctx.getCompanyId(), feedId);
  }

  private static GenCtgFeeFeed[] rows(String[][] r) {
    GenCtgFeeFeed[] a = new GenCtgFeeFeed[r.length];
    for (int i = 0; i < r.length; i++) {
      // Every numeric column, including fee_request_id at index 8, goes through Integer.parseInt,
      // so a null or empty value there throws NumberFormatException.
      a[i] = new GenCtgFeeFeed(Integer.parseInt(r[i][0]), Integer.parseInt(r[i][1]), r[i][2], r[i][3], Integer.parseInt(r[i][4]),
          Integer.parseInt(r[i][5]), Integer.parseInt(r[i][6]), Integer.parseInt(r[i][7]), Integer.parseInt(r[i][8]));
    }
    return a;
  }
}
