package austin.gendb;

import austin.context.AustinContext;

/** Reads tctg_itm_item (one row per item and version span). */
public class GenCtgItmItemTable {
  protected GenCtgItmItemTable() {
  }

  /**
   * The latest row of an item of a catalog whose version span meets the versions fromVersion to
   * toVersion (itm_id, itm_container_id, itm_primary_key, itm_version_id, itm_next_version_id),
   * or null when the item has no such row. A fromVersion of -1 takes every version up to toVersion.
   */
  public static String[] getByIdCtgVersion(AustinContext ctx, int companyId, int catalogId, int itemId, int toVersion, int fromVersion) {
    // A row's span runs from itm_version_id to itm_next_version_id. It matches when it starts at
    // or before toVersion and ends at or after fromVersion; for example, span 3..7 meets versions
    // 5..9. DESC puts the newest row first.
    String[][] r = ctx.getDBContext().executeQuery("SELECT itm_id, itm_container_id, itm_primary_key, itm_version_id, itm_next_version_id"
        + " FROM tctg_itm_item WHERE itm_company_id = ? AND itm_container_id = ? AND itm_id = ? AND itm_version_id <= ? AND itm_next_version_id >= ?"
        + " ORDER BY itm_version_id DESC", companyId, catalogId, itemId, toVersion, fromVersion);
    return r.length == 0 ? null : r[0];
  }
}
