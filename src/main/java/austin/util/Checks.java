// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class Checks {
  public static final int CATALOG_ID_DEFAULT_VALUE = 1887; /*SKEL*/
  public static final int CATEGORY_ID_DEFAULT_VALUE = 1888; /*SKEL*/
  public static final int CATEGORY_TREE_ID_DEFAULT_VALUE = 1889; /*SKEL*/
  public static final int CTG_VIEW_ID_DEFAULT_VALUE = 1890; /*SKEL*/
  public static final int SELECTION_ID_DEFAULT_VALUE = 1891; /*SKEL*/
  public static final int TAB_VIEW_ID_DEFAULT_VALUE = 1892; /*SKEL*/
  public static final int USER_ID_DEFAULT_VALUE = 1893; /*SKEL*/
  public static int checkActionableId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkAlertDescId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object checkCatalogCatalogExportId(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkCatalogId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkCategoryId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkCategoryTreeId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkCtgViewId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkDataSourceId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkDistId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkFeedId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkGroupId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkItemId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkJobId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkObjectGroupId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkPageId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkReportInstanceId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkRequestId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkRoleId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkScheduleId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object checkScheduleIndex(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkSelectionId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkUserId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkVersionId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkWorkflowId(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isAlertDescIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isCatalogIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isCategoryIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isCategoryTreeIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isCtgViewIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isDataSourceIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isDistIdValid(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isGroupIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isItemIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isJobIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isObjectGroupIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isPageIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isRequestIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isRoleIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isScheduleIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isSelectionIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isUserIdValid(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isUserIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isVersionIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isWorkflowIdValid(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Checks() {} /*SKEL*/
}
