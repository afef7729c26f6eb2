package austin.db;

/** Named queries of the pages. */
public class QueryExec {
  /** Deletes the categories of the rules of a categorization map. */
  public static void delCmCategoriesByCategmapId(austin.context.AustinContext ctx, int categmapId, int companyId) {
    // The subquery picks the detail rows of this map, and the outer company filter limits the
    // delete to this company. The arguments go in placeholder order: company first, then map.
    trigo_content.common.ContentDb.update(ctx, "DELETE FROM tctg_cmc_categmap_categories WHERE cmc_company_id = ? AND cmc_detail_id IN (SELECT cmd_detail_id FROM tctg_cmd_categmap_detail WHERE cmd_categmap_id = ?)", companyId, categmapId);
  }
  public static void delPerfProfiles(austin.context.AustinContext ctx, int companyId, String pattern) { AdminQueries.deletePerfProfiles(ctx, companyId, pattern); }
  public static austin.db.AllRoleLocalesQ getAllRoleLocalesQ(austin.context.AustinContext ctx, int companyId, int roleId, String namePattern) { return new AllRoleLocalesQ(ctx, companyId, roleId, namePattern); }
  /**
   * -1 asks for users of every company; true orders the rows by company, false by last name.
   */
  public static String[][] getAllUserOrderbyCompany(austin.context.AustinContext ctx) { return AdminQueries.users(ctx, -1, true); }
  public static String[][] getAllUserOrderbyLastname(austin.context.AustinContext ctx) { return AdminQueries.users(ctx, -1, false); }
  public static String[][] getBetweenDates(austin.context.AustinContext ctx, String fromDay, String toDay) { return AdminQueries.usageBetweenDates(ctx, fromDay, toDay); }
  /** {{count}}: categories of tree ctr (the root left out) holding items of catalog ctg at version ver (invalid: current). */
  public static String[][] getCategoryCountInCtgCtrVer(austin.context.AustinContext ctx, int company, int ctg, int ctr, int ver, int ver2) {
    // A negative version means the latest. A row is in force at v when version_id <= v <=
    // next_version_id, both ends included. For example, a row with version 3 and next version 7
    // counts for v = 3 to 7.
    int v = ver < 0 ? trigo_content.common.ContentDb.LATEST : ver;
    // v is bound four times, for the icm and itm version ranges, so both the mapping and the item
    // must be in force. The join on container keeps out items of other catalogs.
    return new String[][] {{String.valueOf(trigo_content.common.ContentDb.count(ctx, "SELECT COUNT(DISTINCT icm_category_id) FROM tctg_icm_item_category_map JOIN tctg_itm_item ON itm_id = icm_item_id AND itm_container_id = icm_catalog_id"
        + " WHERE icm_company_id = ? AND icm_catalog_id = ? AND icm_ctr_id = ? AND icm_version_id <= ? AND icm_next_version_id >= ? AND itm_version_id <= ? AND itm_next_version_id >= ?", company, ctg, ctr, v, v, v, v))}};
  }
  /** {src tree id, dst tree id} of each category-tree map of the company (the version ids are those in force). */
  public static String[][] getCcmByCompany(austin.context.AustinContext ctx, int companyId, int ver, int ver2) {
    // DISTINCT makes each src/dst pair appear once. The rows are ordered by source id, then
    // destination id.
    java.util.List<Object[]> rows = trigo_content.common.ContentDb.query(ctx, "SELECT DISTINCT ccm_src_ctr_id, ccm_dst_ctr_id FROM tctg_ccm_ctr_ctr_map WHERE ccm_company_id = ? ORDER BY ccm_src_ctr_id, ccm_dst_ctr_id", companyId);
    String[][] r = new String[rows.size()][];
    for (int i = 0; i < r.length; i++) {
      // String.valueOf turns an SQL NULL into the text "null".
      r[i] = new String[] {String.valueOf(rows.get(i)[0]), String.valueOf(rows.get(i)[1])};
    }
    return r;
  }
  public static String[][] getCompanyUserOrderbyCompany(austin.context.AustinContext ctx, int companyId) { return AdminQueries.users(ctx, companyId, true); }
  public static String[][] getCompanyUserOrderbyLastname(austin.context.AustinContext ctx, int companyId) { return AdminQueries.users(ctx, companyId, false); }
  /** {{feed name}} of the company's feeds reading the data source. */
  public static String[][] getFeedsUsingDataSrc(austin.context.AustinContext ctx, int companyId, String dataSourceId) {
    // Names are ordered by UPPER, so case does not split the list.
    return ctx.getDBContext().executeQuery("SELECT fee_name FROM tctg_fee_feed WHERE fee_company_id = ? AND fee_data_source_id = ? ORDER BY UPPER(fee_name)",
        companyId, austin.util.StringUtils.checkInt(dataSourceId, -1));
  }
  public static String[][] getFromUsgScu(austin.context.AustinContext ctx, int companyId, String event) { return AdminQueries.usageEvents(ctx, companyId, event); }
  /** The inheritance rules of catalog ctg holding attribute node, leaving rule leaveOut (-1: none) out; the versions are those of current rows (rules are not versioned). */
  public static austin.db.InhRuleIdsByNodeIdQ getInhRuleIdsByNodeIdQ(austin.context.AustinContext ctx, int node, int ctg, int leaveOut, int v1, int v2, int v3, int v4, int v5, int v6) { return new InhRuleIdsByNodeIdQ(ctx, node, ctg, leaveOut); }
  /** {{count}}: items of catalog ctg in some category of tree ctr at version ver (invalid: current). */
  public static String[][] getItemCountInCtgCtrVer(austin.context.AustinContext ctx, int company, int ctg, int ctr, int ver, int ver2) {
    // The same version rule applies as for the category count: negative means latest, and both
    // range ends are included.
    int v = ver < 0 ? trigo_content.common.ContentDb.LATEST : ver;
    return new String[][] {{String.valueOf(trigo_content.common.ContentDb.count(ctx, "SELECT COUNT(DISTINCT icm_item_id) FROM tctg_icm_item_category_map JOIN tctg_itm_item ON itm_id = icm_item_id AND itm_container_id = icm_catalog_id"
        + " WHERE icm_company_id = ? AND icm_catalog_id = ? AND icm_ctr_id = ? AND icm_version_id <= ? AND icm_next_version_id >= ? AND itm_version_id <= ? AND itm_next_version_id >= ?", company, ctg, ctr, v, v, v, v))}};
  }
  /** {{count}}: items of catalog ctg at version ver (invalid: current). */
  public static String[][] getItemCountInCtgVer(austin.context.AustinContext ctx, int company, int ctg, int ver, int ver2) {
    // Only the item rows in force at v are counted; a negative ver means latest.
    int v = ver < 0 ? trigo_content.common.ContentDb.LATEST : ver;
    return new String[][] {{String.valueOf(trigo_content.common.ContentDb.count(ctx, "SELECT COUNT(DISTINCT itm_id) FROM tctg_itm_item WHERE itm_company_id = ? AND itm_container_id = ? AND itm_version_id <= ? AND itm_next_version_id >= ?",
        company, ctg, v, v))}};
  }
  public static String[][] getLogActivitySumm(austin.context.AustinContext ctx, int userId) { return AdminQueries.logActivitySummary(ctx, userId); }
  public static String[][] getLoggedinUsers(austin.context.AustinContext ctx) { return AdminQueries.loggedInUsers(ctx, -1); }
  public static String[][] getLoggedinUsersCompany(austin.context.AustinContext ctx, int companyId) { return AdminQueries.loggedInUsers(ctx, companyId); }
  /** The number of messages stored on the company's queue. */
  public static int getMessageCountForQueue(austin.context.AustinContext ctx, int queueId, int companyId) { return austin.gendb.GenQueMquQueueTable.countMessages(ctx, companyId, queueId); }
  /** The queue's message types of that name (the page passes the queue and name twice). */
  public static austin.db.MessageTypeForQueueByNameQ getMessageTypeForQueueByNameQ(austin.context.AustinContext ctx, int queueId, String name, int queueId2, String name2) { return new MessageTypeForQueueByNameQ(ctx, queueId, name); }
  public static austin.db.OrderedActionablesForCompanyQueueQ getOrderedActionablesForCompanyQueueQ(austin.context.AustinContext ctx, int companyId, int queueId) { return new OrderedActionablesForCompanyQueueQ(ctx, companyId, queueId); }
  /**
   * DISTINCT lists each object id once, in ascending order.
   */
  public static String[][] getOrmByRoleId(austin.context.AustinContext ctx, int roleId, int companyId) { return ctx.getDBContext().executeQuery("SELECT DISTINCT cma_obg_id FROM tsec_cma_cap_role_object_map WHERE cma_role_id = ? AND cma_company_id = ? ORDER BY cma_obg_id", roleId, companyId); }
  public static String[][] getPerfCmpList(austin.context.AustinContext ctx) { return AdminQueries.perfCompanies(ctx); }
  public static String[][] getPerfPageList(austin.context.AustinContext ctx) { return AdminQueries.perfPages(ctx); }
  public static String[][] getPerfProfileList(austin.context.AustinContext ctx, int companyId, int elapsed, String show, String exclude) { return AdminQueries.perfProfiles(ctx, companyId, elapsed, show, exclude); }
  /** Specs of the company and of companyAll (-2: system-wide) whose spec attribute attr is value: [id, name, company id], by name. */
  public static String[][] getSpecsByCompanyAndType(austin.context.AustinContext ctx, int company, int companyAll, String attr, String value) {
    // An empty condition adds no filter and no parameters.
    return specs(ctx, company, companyAll, attr, value, "");
  }
  /** As getSpecsByCompanyAndType, the names starting with the LIKE pattern (case ignored). */
  public static String[][] getSpecsByCompanyTypeAndAlpha(austin.context.AustinContext ctx, int company, int companyAll, String attr, String value, String like) {
    // The LIKE pattern is bound after the four fixed parameters, as the fifth.
    return specs(ctx, company, companyAll, attr, value, " AND UPPER(spc_name) LIKE UPPER(?)", like);
  }
  /** As getSpecsByCompanyAndType, the names not starting with a letter A-Z. */
  public static String[][] getSpecsByCompanyTypeAndOther(austin.context.AustinContext ctx, int company, int companyAll, String attr, String value) {
    // This complements the lettered pages: names starting with a digit or a sign land here.
    return specs(ctx, company, companyAll, attr, value, " AND NOT REGEXP_LIKE(spc_name, '^[A-Za-z]')");
  }
  private static String[][] specs(austin.context.AustinContext ctx, int company, int companyAll, String attr, String value, String cond, Object... more) {
    // The order must match the placeholders: company, companyAll, attr, value, then the
    // placeholders of cond in order. more must hold exactly one value for each ? in cond.
    Object[] args = new Object[4 + more.length];
    args[0] = company;
    args[1] = companyAll;
    args[2] = attr;
    args[3] = value;
    System.arraycopy(more, 0, args, 4, more.length);
    // cond is pasted into the SQL text. Callers only pass fixed strings from this class, and all
    // values travel through more.
    return ctx.getDBContext().executeQuery("SELECT spc_id, spc_name, spc_company_id FROM tctg_spc_specification JOIN spa ON spa_spec_id = spc_id"
        + " WHERE spc_company_id IN (?, ?) AND spa_name = ? AND spa_value = ?" + cond + " ORDER BY UPPER(spc_name), spc_id", args);
  }
  /** The company's spec maps (trigo_content.common.SpecMap.list); the version ids are those in force. */
  public static String[][] getSpecMapList(austin.context.AustinContext ctx, int companyId, int ver, int ver2) { return trigo_content.common.SpecMap.list(ctx, companyId); }
  /** The id of the company's web service of that name; ArrayIndexOutOfBoundsException when there is none. */
  public static int getWbsIdForWbsName(austin.context.AustinContext ctx, String name) { return Integer.parseInt(ctx.getDBContext().executeQuery("SELECT wbs_id FROM twbs_wbs_webservice WHERE wbs_company_id = ? AND wbs_name = ?", ctx.getCompanyId(), name)[0][0]); }
  public static void purgePerfProfiles(austin.context.AustinContext ctx) { AdminQueries.purgePerfProfiles(ctx); }
  /** The attributes of a view's tabs (view type number) whose name contains the search text (escaped for LIKE). */
  public static austin.db.ViewNodeSearchQ viewNodeSearchQ(austin.context.AustinContext ctx, int viewId, int viewType, Object likeText) {
    // A null likeText becomes the text "null" and is searched as such.
    return new austin.db.ViewNodeSearchQ(ctx, viewId, viewType, String.valueOf(likeText));
  }
}
