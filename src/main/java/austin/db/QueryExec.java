package austin.db;

/** Named queries of the pages. */
public class QueryExec {
  public static void delCmCategoriesByCategmapId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void delPerfProfiles(austin.context.AustinContext ctx, int companyId, String pattern) { AdminQueries.deletePerfProfiles(ctx, companyId, pattern); }
  public static austin.db.AllRoleLocalesQ getAllRoleLocalesQ(austin.context.AustinContext ctx, int companyId, int roleId, String namePattern) { return new AllRoleLocalesQ(ctx, companyId, roleId, namePattern); }
  public static String[][] getAllUserOrderbyCompany(austin.context.AustinContext ctx) { return AdminQueries.users(ctx, -1, true); }
  public static String[][] getAllUserOrderbyLastname(austin.context.AustinContext ctx) { return AdminQueries.users(ctx, -1, false); }
  public static String[][] getBetweenDates(austin.context.AustinContext ctx, String fromDay, String toDay) { return AdminQueries.usageBetweenDates(ctx, fromDay, toDay); }
  public static String[][] getCategoryCountInCtgCtrVer(austin.context.AustinContext a0, int a1, int a2, int a3, int a4, int a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getCcmByCompany(austin.context.AustinContext a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getCompanyUserOrderbyCompany(austin.context.AustinContext ctx, int companyId) { return AdminQueries.users(ctx, companyId, true); }
  public static String[][] getCompanyUserOrderbyLastname(austin.context.AustinContext ctx, int companyId) { return AdminQueries.users(ctx, companyId, false); }
  public static String[][] getFeedsUsingDataSrc(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getFromUsgScu(austin.context.AustinContext ctx, int companyId, String event) { return AdminQueries.usageEvents(ctx, companyId, event); }
  public static austin.db.InhRuleIdsByNodeIdQ getInhRuleIdsByNodeIdQ(austin.context.AustinContext a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getItemCountInCtgCtrVer(austin.context.AustinContext a0, int a1, int a2, int a3, int a4, int a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getItemCountInCtgVer(austin.context.AustinContext a0, int a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getLogActivitySumm(austin.context.AustinContext ctx, int userId) { return AdminQueries.logActivitySummary(ctx, userId); }
  public static String[][] getLoggedinUsers(austin.context.AustinContext ctx) { return AdminQueries.loggedInUsers(ctx, -1); }
  public static String[][] getLoggedinUsersCompany(austin.context.AustinContext ctx, int companyId) { return AdminQueries.loggedInUsers(ctx, companyId); }
  public static int getMessageCountForQueue(austin.context.AustinContext a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** The queue's message types of that name (the page passes the queue and name twice). */
  public static austin.db.MessageTypeForQueueByNameQ getMessageTypeForQueueByNameQ(austin.context.AustinContext ctx, int queueId, String name, int queueId2, String name2) { return new MessageTypeForQueueByNameQ(ctx, queueId, name); }
  public static austin.db.OrderedActionablesForCompanyQueueQ getOrderedActionablesForCompanyQueueQ(austin.context.AustinContext ctx, int companyId, int queueId) { return new OrderedActionablesForCompanyQueueQ(ctx, companyId, queueId); }
  public static String[][] getOrmByRoleId(austin.context.AustinContext ctx, int roleId, int companyId) { return ctx.getDBContext().executeQuery("SELECT DISTINCT cma_obg_id FROM tsec_cma_cap_role_object_map WHERE cma_role_id = ? AND cma_company_id = ? ORDER BY cma_obg_id", roleId, companyId); }
  public static String[][] getPerfCmpList(austin.context.AustinContext ctx) { return AdminQueries.perfCompanies(ctx); }
  public static String[][] getPerfPageList(austin.context.AustinContext ctx) { return AdminQueries.perfPages(ctx); }
  public static String[][] getPerfProfileList(austin.context.AustinContext ctx, int companyId, int elapsed, String show, String exclude) { return AdminQueries.perfProfiles(ctx, companyId, elapsed, show, exclude); }
  public static String[][] getSpecMapList(austin.context.AustinContext a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getSpecsByCompanyAndType(austin.context.AustinContext a0, int a1, int a2, String a3, String a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getSpecsByCompanyTypeAndAlpha(austin.context.AustinContext a0, int a1, int a2, String a3, String a4, String a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[][] getSpecsByCompanyTypeAndOther(austin.context.AustinContext a0, int a1, int a2, String a3, String a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int getWbsIdForWbsName(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void purgePerfProfiles(austin.context.AustinContext ctx) { AdminQueries.purgePerfProfiles(ctx); }
  public static austin.db.ViewNodeSearchQ viewNodeSearchQ(austin.context.AustinContext a0, int a1, int a2, Object a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected QueryExec() {} /*SKEL*/
}
