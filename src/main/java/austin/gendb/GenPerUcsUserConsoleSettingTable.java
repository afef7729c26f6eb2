package austin.gendb;

import austin.context.AustinContext;
import austin.context.DBContext;

/** Table tper_ucs_user_console_setting: users' table settings. */
public class GenPerUcsUserConsoleSettingTable {
  /** Rows per page of a table the user has not configured. */
  public static final int DEFAULT_PAGE_SIZE = 20;

  /** The user's settings of the table; defaults (not yet stored) when there are none. */
  public static GenPerUcsUserConsoleSetting getUserConsoleSetting(AustinContext ctx, int companyId, int userId, String tableId) {
    GenPerUcsUserConsoleSetting s = findUserConsoleSetting(ctx, companyId, userId, tableId);
    // The default is not stored. It reaches the table only if it is passed to
    // updateUserConsoleSetting.
    return s != null ? s : new GenPerUcsUserConsoleSetting(companyId, userId, tableId, DEFAULT_PAGE_SIZE);
  }

  /** The user's stored settings of the table; null when the user has not configured it. */
  public static GenPerUcsUserConsoleSetting findUserConsoleSetting(AustinContext ctx, int companyId, int userId, String tableId) {
    String[][] r = ctx.getDBContext().executeQuery(
        "SELECT ucs_page_size, ucs_sort_data, ucs_hide_columns FROM tper_ucs_user_console_setting"
        + " WHERE ucs_company_id = ? AND ucs_user_id = ? AND ucs_table_id = ?", companyId, userId, tableId);
    if (r.length == 0) return null;
    // A non-numeric page size throws NumberFormatException.
    GenPerUcsUserConsoleSetting s = new GenPerUcsUserConsoleSetting(companyId, userId, tableId, Integer.parseInt(r[0][0]));
    // The setters turn null columns into "".
    s.setSortData(r[0][1]);
    s.setHideColumns(r[0][2]);
    return s;
  }

  /** Stores the settings (inserted or replaced). */
  public static void updateUserConsoleSetting(AustinContext ctx, GenPerUcsUserConsoleSetting s) {
    DBContext db = ctx.getDBContext();
    // MERGE with KEY inserts the row or overwrites the row of this company, user and table, so
    // saving twice still leaves one row.
    db.executeUpdate("MERGE INTO tper_ucs_user_console_setting (ucs_company_id, ucs_user_id, ucs_table_id,"
        + " ucs_page_size, ucs_sort_data, ucs_hide_columns) KEY (ucs_company_id, ucs_user_id, ucs_table_id)"
        + " VALUES (?, ?, ?, ?, ?, ?)", s.companyId, s.userId, s.tableId, s.pageSize, s.sortData, s.hideColumns);
  }
}
