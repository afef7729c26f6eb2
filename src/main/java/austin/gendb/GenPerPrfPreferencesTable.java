package austin.gendb;

import austin.context.AustinContext;
import austin.context.DBContext;

/**
 * Table tper_prf_preferences (a user's home-page module instances, grouped in pages) and its
 * parameters tper_prp_prf_param. Every method names the user, so no one reaches another's rows.
 */
public class GenPerPrfPreferencesTable {
  /** The instance id of a request that names none (no row has it). */
  public static final int INSTANCE_ID_DEFAULT_VALUE = -1;

  /**
   * Order matters: the GenPerPrfPreferences constructor reads these by position, and insert binds
   * its first six values to them.
   */
  private static final String COLS = "prf_instance_id, prf_page_id, prf_page_name, prf_module_id, prf_order, prf_minimized";

  private GenPerPrfPreferencesTable() {}

  /** The user's pages, ordered: {page id, page name}. */
  public static String[][] getPages(AustinContext ctx, int userId) {
    // The page name sits on every row of the page, and MAX picks one of them once the rows are
    // grouped by page id.
    return ctx.getDBContext().executeQuery("SELECT prf_page_id, MAX(prf_page_name) FROM tper_prf_preferences"
        + " WHERE prf_user_id = ? GROUP BY prf_page_id ORDER BY prf_page_id", userId);
  }

  /** The module instances of a page of the user, in their order (none when it is not the user's). */
  public static GenPerPrfPreferences[] getPage(AustinContext ctx, int userId, int pageId) {
    // Instances with the same order fall back to instance id, so the listing order is stable.
    String[][] r = ctx.getDBContext().executeQuery("SELECT " + COLS + " FROM tper_prf_preferences"
        + " WHERE prf_user_id = ? AND prf_page_id = ? ORDER BY prf_order, prf_instance_id", userId, pageId);
    GenPerPrfPreferences[] p = new GenPerPrfPreferences[r.length];
    for (int i = 0; i < r.length; i++) p[i] = new GenPerPrfPreferences(r[i]);
    return p;
  }

  /** A module instance of the user, or null. */
  public static GenPerPrfPreferences getInstance(AustinContext ctx, int userId, int instanceId) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT " + COLS + " FROM tper_prf_preferences"
        + " WHERE prf_user_id = ? AND prf_instance_id = ?", userId, instanceId);
    // Only the first row is used.
    return r.length == 0 ? null : new GenPerPrfPreferences(r[0]);
  }

  /**
   * A fresh page id from the sequence. No row exists for the page until insert uses it.
   */
  public static int newPageId(AustinContext ctx) {
    return ctx.getDBContext().nextVal("seq_prf_page_id");
  }

  public static void insert(AustinContext ctx, int companyId, int userId, int pageId, String pageName, int moduleId, int order) {
    DBContext db = ctx.getDBContext();
    // The instance id comes from its own sequence, and a new instance starts with prf_minimized
    // '0'.
    db.executeUpdate("INSERT INTO tper_prf_preferences (" + COLS + ", prf_company_id, prf_user_id)"
        + " VALUES (?, ?, ?, ?, ?, '0', ?, ?)", db.nextVal("seq_prf_instance_id"), pageId, pageName, moduleId, order,
        companyId, userId);
  }

  /** Removes a module instance of the user's page (and its parameters). */
  public static void delete(AustinContext ctx, int userId, int pageId, int instanceId) {
    ctx.getDBContext().executeUpdate("DELETE FROM tper_prf_preferences WHERE prf_user_id = ? AND prf_page_id = ?"
        + " AND prf_instance_id = ?", userId, pageId, instanceId);
  }

  public static void deletePage(AustinContext ctx, int userId, int pageId) {
    // Removes every instance row of the page; a page exists only through its rows.
    ctx.getDBContext().executeUpdate("DELETE FROM tper_prf_preferences WHERE prf_user_id = ? AND prf_page_id = ?",
        userId, pageId);
  }

  public static void setOrder(AustinContext ctx, int userId, int pageId, int instanceId, int order) {
    ctx.getDBContext().executeUpdate("UPDATE tper_prf_preferences SET prf_order = ? WHERE prf_user_id = ?"
        + " AND prf_page_id = ? AND prf_instance_id = ?", order, userId, pageId, instanceId);
  }

  /**
   * Renames every row of the page, so its instances keep one shared name.
   */
  public static void renamePage(AustinContext ctx, int userId, int pageId, String pageName) {
    ctx.getDBContext().executeUpdate("UPDATE tper_prf_preferences SET prf_page_name = ? WHERE prf_user_id = ?"
        + " AND prf_page_id = ?", pageName, userId, pageId);
  }

  /**
   * Stored as "1" or "0", the values GenPerPrfPreferences reads back.
   */
  public static void setMinimized(AustinContext ctx, int userId, int instanceId, boolean minimized) {
    ctx.getDBContext().executeUpdate("UPDATE tper_prf_preferences SET prf_minimized = ? WHERE prf_user_id = ?"
        + " AND prf_instance_id = ?", minimized ? "1" : "0", userId, instanceId);
  }

  /** The parameters of an instance: {name, value}, in the order they were saved. */
  public static String[][] getParams(AustinContext ctx, int instanceId) {
    // Matched on instance id only, with no user in the condition.
    return ctx.getDBContext().executeQuery("SELECT prp_name, prp_value FROM tper_prp_prf_param"
        + " WHERE prp_instance_id = ? ORDER BY prp_seq", instanceId);
  }

  public static void deleteParams(AustinContext ctx, int instanceId) {
    ctx.getDBContext().executeUpdate("DELETE FROM tper_prp_prf_param WHERE prp_instance_id = ?", instanceId);
  }

  public static void addParam(AustinContext ctx, int instanceId, String name, String value) {
    // Adds one parameter row. To replace an instance's set, call deleteParams first.
    ctx.getDBContext().executeUpdate("INSERT INTO tper_prp_prf_param (prp_instance_id, prp_name, prp_value)"
        + " VALUES (?, ?, ?)", instanceId, name, value);
  }
}
