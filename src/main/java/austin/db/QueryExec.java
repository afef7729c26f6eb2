// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.db;

public class QueryExec {
  public static void delCmCategoriesByCategmapId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void delPerfProfiles(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.db.AllRoleLocalesQ getAllRoleLocalesQ(austin.context.AustinContext a0, int a1, int a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getAllUserOrderbyCompany(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getAllUserOrderbyLastname(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getBetweenDates(austin.context.AustinContext a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** {{count}}: categories of tree ctr (the root left out) holding items of catalog ctg at version ver (invalid: current). */
  public static String[][] getCategoryCountInCtgCtrVer(austin.context.AustinContext ctx, int company, int ctg, int ctr, int ver, int ver2) {
    int v = ver < 0 ? trigo_content.common.ContentDb.LATEST : ver;
    return new String[][] {{String.valueOf(trigo_content.common.ContentDb.count(ctx, "SELECT COUNT(DISTINCT icm_category_id) FROM tctg_icm_item_category_map JOIN tctg_itm_item ON itm_id = icm_item_id AND itm_container_id = icm_catalog_id"
        + " WHERE icm_company_id = ? AND icm_catalog_id = ? AND icm_ctr_id = ? AND icm_version_id <= ? AND icm_next_version_id >= ? AND itm_version_id <= ? AND itm_next_version_id >= ?", company, ctg, ctr, v, v, v, v))}};
  }
  public static String[][] getCcmByCompany(austin.context.AustinContext a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getCompanyUserOrderbyCompany(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getCompanyUserOrderbyLastname(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getFeedsUsingDataSrc(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getFromUsgScu(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.db.InhRuleIdsByNodeIdQ getInhRuleIdsByNodeIdQ(austin.context.AustinContext a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** {{count}}: items of catalog ctg in some category of tree ctr at version ver (invalid: current). */
  public static String[][] getItemCountInCtgCtrVer(austin.context.AustinContext ctx, int company, int ctg, int ctr, int ver, int ver2) {
    int v = ver < 0 ? trigo_content.common.ContentDb.LATEST : ver;
    return new String[][] {{String.valueOf(trigo_content.common.ContentDb.count(ctx, "SELECT COUNT(DISTINCT icm_item_id) FROM tctg_icm_item_category_map JOIN tctg_itm_item ON itm_id = icm_item_id AND itm_container_id = icm_catalog_id"
        + " WHERE icm_company_id = ? AND icm_catalog_id = ? AND icm_ctr_id = ? AND icm_version_id <= ? AND icm_next_version_id >= ? AND itm_version_id <= ? AND itm_next_version_id >= ?", company, ctg, ctr, v, v, v, v))}};
  }
  /** {{count}}: items of catalog ctg at version ver (invalid: current). */
  public static String[][] getItemCountInCtgVer(austin.context.AustinContext ctx, int company, int ctg, int ver, int ver2) {
    int v = ver < 0 ? trigo_content.common.ContentDb.LATEST : ver;
    return new String[][] {{String.valueOf(trigo_content.common.ContentDb.count(ctx, "SELECT COUNT(DISTINCT itm_id) FROM tctg_itm_item WHERE itm_company_id = ? AND itm_container_id = ? AND itm_version_id <= ? AND itm_next_version_id >= ?",
        company, ctg, v, v))}};
  }
  public static String[][] getLogActivitySumm(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getLoggedinUsers(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getLoggedinUsersCompany(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int getMessageCountForQueue(austin.context.AustinContext a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.db.MessageTypeForQueueByNameQ getMessageTypeForQueueByNameQ(austin.context.AustinContext a0, int a1, String a2, int a3, String a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.db.OrderedActionablesForCompanyQueueQ getOrderedActionablesForCompanyQueueQ(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getOrmByRoleId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getPerfCmpList(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getPerfPageList(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getPerfProfileList(austin.context.AustinContext a0, int a1, int a2, String a3, String a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getSpecMapList(austin.context.AustinContext a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getSpecsByCompanyAndType(austin.context.AustinContext a0, int a1, int a2, String a3, String a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getSpecsByCompanyTypeAndAlpha(austin.context.AustinContext a0, int a1, int a2, String a3, String a4, String a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getSpecsByCompanyTypeAndOther(austin.context.AustinContext a0, int a1, int a2, String a3, String a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int getWbsIdForWbsName(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void purgePerfProfiles(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** The attributes of a view's tabs (view type number) whose name contains the search text (escaped for LIKE). */
  public static austin.db.ViewNodeSearchQ viewNodeSearchQ(austin.context.AustinContext ctx, int viewId, int viewType, Object likeText) {
    return new austin.db.ViewNodeSearchQ(ctx, viewId, viewType, String.valueOf(likeText));
  }
  protected QueryExec() {} /*SKEL*/
}
