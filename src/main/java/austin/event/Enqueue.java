package austin.event;

public class Enqueue {
  public static void enQueueCategoryTreeMapDeleted(austin.context.AustinContext a0, String a1, String a2, String a3, String a4, String a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void enQueueCategoryTreeMapModified(austin.context.AustinContext a0, String a1, String a2, String a3, String a4, String a5, String a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void enQueueDataSourceAdded(austin.context.AustinContext a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void enQueueDataSourceModified(austin.context.AustinContext a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void enQueueRoleAdded(austin.context.AustinContext ctx, String message, String roleName) { austin.logger.Logger.getLogger("austin.event").info("ROLE_ADDED company " + ctx.getCompanyId() + " role " + roleName + ": " + message); }
  public static void enQueueRoleDeleted(austin.context.AustinContext ctx, String message, String roleName) { austin.logger.Logger.getLogger("austin.event").info("ROLE_DELETED company " + ctx.getCompanyId() + " role " + roleName + ": " + message); }
  public static void enQueueRoleModified(austin.context.AustinContext ctx, String message, String roleName) { austin.logger.Logger.getLogger("austin.event").info("ROLE_MODIFIED company " + ctx.getCompanyId() + " role " + roleName + ": " + message); }
  public static void enQueueRoleObgsDeleted(austin.context.AustinContext ctx, String message, String roleName) { austin.logger.Logger.getLogger("austin.event").info("ROLE_OBGS_DELETED company " + ctx.getCompanyId() + " role " + roleName + ": " + message); }
  protected Enqueue() {} /*SKEL*/
}
