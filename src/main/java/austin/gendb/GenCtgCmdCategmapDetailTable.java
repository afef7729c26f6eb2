/*
 * Stores and reads the rules of categorization maps, each keyed by company and detail id. A new
 * detail id comes from getSequence and must be set on the row before insertAll. Reads go through
 * read, which turns each query row into a GenCtgCmdCategmapDetail by the column positions in
 * SELECT.
 */
package austin.gendb;

import java.util.List;

import austin.context.AustinContext;
import trigo_content.common.ContentDb;

/** Reads and writes tctg_cmd_categmap_detail. */
public class GenCtgCmdCategmapDetailTable {
  /**
   * Ends with a space so a WHERE clause can be appended directly; read depends on this column
   * order.
   */
  private static final String SELECT = "SELECT cmd_company_id, cmd_categmap_id, cmd_detail_id, cmd_file_attr, cmd_isregexp, cmd_expression FROM tctg_cmd_categmap_detail ";

  protected GenCtgCmdCategmapDetailTable() {
  }

  public static int getSequence(AustinContext ctx) {
    // Draws the next detail id from seq_cmd_detail_id; each call uses up a value, whether or not a
    // row is later inserted with it.
    return ContentDb.toInt(ContentDb.one(ctx, "SELECT NEXT VALUE FOR seq_cmd_detail_id FROM dual")[0]);
  }

  public static void insertAll(AustinContext ctx, GenCtgCmdCategmapDetail d) {
    ContentDb.update(ctx, "INSERT INTO tctg_cmd_categmap_detail (cmd_company_id, cmd_categmap_id, cmd_detail_id, cmd_file_attr, cmd_isregexp, cmd_expression) VALUES (?, ?, ?, ?, ?, ?)",
        d.getCompanyId(), d.getCategmapId(), d.getDetailId(), d.getFileAttr(), d.getIsregexp(), d.getExpression());
  }

  /** The rule or null. */
  public static GenCtgCmdCategmapDetail getByDetailId(AustinContext ctx, int companyId, int detailId) {
    GenCtgCmdCategmapDetail[] r = read(ContentDb.query(ctx, SELECT + "WHERE cmd_company_id = ? AND cmd_detail_id = ?", companyId, detailId));
    // An empty result gives null; otherwise only the first row is returned.
    return r.length == 0 ? null : r[0];
  }

  /** The rules of a map in the order they were added. */
  public static GenCtgCmdCategmapDetail[] getByMapId(AustinContext ctx, int companyId, int mapId) {
    return read(ContentDb.query(ctx, SELECT + "WHERE cmd_company_id = ? AND cmd_categmap_id = ? ORDER BY cmd_detail_id", companyId, mapId));
  }

  /** Deletes the rule row only (its categories stay: a resubmitted rule keeps them). */
  public static void delByDetailId(AustinContext ctx, int companyId, int detailId) {
    ContentDb.update(ctx, "DELETE FROM tctg_cmd_categmap_detail WHERE cmd_company_id = ? AND cmd_detail_id = ?", companyId, detailId);
  }

  public static void delByMapId(AustinContext ctx, int companyId, int mapId) {
    // Removes every rule of the map in one statement; the category links in
    // tctg_cmc_categmap_categories are left as they are.
    ContentDb.update(ctx, "DELETE FROM tctg_cmd_categmap_detail WHERE cmd_company_id = ? AND cmd_categmap_id = ?", companyId, mapId);
  }

  private static GenCtgCmdCategmapDetail[] read(List<Object[]> rows) {
    GenCtgCmdCategmapDetail[] r = new GenCtgCmdCategmapDetail[rows.size()];
    for (int i = 0; i < r.length; i++) {
      Object[] o = rows.get(i);
      // Columns 3 to 5 are cast to String, so ContentDb.query must return those columns as strings
      // or null.
      r[i] = new GenCtgCmdCategmapDetail(ContentDb.toInt(o[0]), ContentDb.toInt(o[1]), ContentDb.toInt(o[2]), (String) o[3], (String) o[4], (String) o[5]);
    }
    return r;
  }
}
