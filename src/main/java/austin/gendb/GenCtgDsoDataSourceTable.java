/*
 * Lists, finds, creates, updates and deletes a company's data sources through the context's
 * DBContext, which returns rows as string arrays. Every read goes through rows, which parses the
 * two id columns with Integer.parseInt in the order of SELECT. insert draws the id from a sequence
 * before writing, so it can return the id without reading the row back.
 */
package austin.gendb;

import austin.context.AustinContext;

/** Reads and writes tctg_dso_data_source. */
public class GenCtgDsoDataSourceTable {
  private static final String SELECT = "SELECT dso_id, dso_company_id, dso_name, dso_protocol, dso_details FROM tctg_dso_data_source ";

  protected GenCtgDsoDataSourceTable() {
  }

  /** The company's data sources by name. */
  public static GenCtgDsoDataSource[] getDataSourcesList(AustinContext ctx, int companyId) {
    // UPPER in the ordering makes the list case-insensitive, so "alpha" sorts before "Beta".
    return rows(ctx.getDBContext().executeQuery(SELECT + "WHERE dso_company_id = ? ORDER BY UPPER(dso_name)", companyId));
  }

  /** The company's data source of that id, or null. */
  public static GenCtgDsoDataSource getById(AustinContext ctx, int companyId, int id) {
    GenCtgDsoDataSource[] r = rows(ctx.getDBContext().executeQuery(SELECT + "WHERE dso_company_id = ? AND dso_id = ?", companyId, id));
    return r.length == 0 ? null : r[0];
  }

  /** The company's data source of that name (case ignored), or null. */
  public static GenCtgDsoDataSource getByName(AustinContext ctx, int companyId, String name) {
    // Comparing the UPPER of both sides lets "Feed" match "FEED". If several names differ only in
    // case, the first row returned is used.
    GenCtgDsoDataSource[] r = rows(ctx.getDBContext().executeQuery(SELECT + "WHERE dso_company_id = ? AND UPPER(dso_name) = UPPER(?)", companyId, name));
    return r.length == 0 ? null : r[0];
  }

  /** Stores a new data source; returns its id. */
  public static int insert(AustinContext ctx, int companyId, String name, String protocolId, String details) {
    int id = ctx.getDBContext().nextVal("seq_dso_data_source_id");
    ctx.getDBContext().executeUpdate("INSERT INTO tctg_dso_data_source (dso_id, dso_company_id, dso_name, dso_protocol, dso_details)"
        + " VALUES (?, ?, ?, ?, ?)", id, companyId, name, protocolId, details);
    return id;
  }

  public static int update(AustinContext ctx, int companyId, int id, String name, String protocolId, String details) {
    return ctx.getDBContext().executeUpdate("UPDATE tctg_dso_data_source SET dso_name = ?, dso_protocol = ?, dso_details = ?"
        + " WHERE dso_company_id = ? AND dso_id = ?", name, protocolId, details, companyId, id);
  }

  /** Deletes the current company's data source of that id. */
  public static void delById(AustinContext ctx, int id) {
    // Unlike the other methods here, the company comes from ctx.getCompanyId() and not from a
    // parameter, so this only deletes within the caller's own company.
    ctx.getDBContext().executeUpdate("DELETE FROM tctg_dso_data_source WHERE dso_company_id = ? AND dso_id = ?", ctx.getCompanyId(), id);
  }

  private static GenCtgDsoDataSource[] rows(String[][] r) {
    GenCtgDsoDataSource[] a = new GenCtgDsoDataSource[r.length];
    for (int i = 0; i < r.length; i++) {
      // Column 0 is the id and column 1 the company id; a non-numeric value in either one throws
      // NumberFormatException.
      a[i] = new GenCtgDsoDataSource(Integer.parseInt(r[i][0]), Integer.parseInt(r[i][1]), r[i][2], r[i][3], r[i][4]);
    }
    return a;
  }
}
