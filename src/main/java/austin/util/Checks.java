package austin.util;

/** Id checks of the pages: a request value parsed as an id (-1 when missing or not a number), and whether an id is set. */
public class Checks {
    public static final int CATALOG_ID_DEFAULT_VALUE = -1;
    public static final int CATEGORY_ID_DEFAULT_VALUE = -1;
    public static final int CATEGORY_TREE_ID_DEFAULT_VALUE = -1;
    public static final int CTG_VIEW_ID_DEFAULT_VALUE = -1;
    public static final int SELECTION_ID_DEFAULT_VALUE = -1;
    public static final int TAB_VIEW_ID_DEFAULT_VALUE = -1;
    public static final int USER_ID_DEFAULT_VALUE = -1;

    protected Checks() {
    }

    private static int id(String s) {
        return StringUtils.checkInt(s, -1);
    }

    private static boolean valid(int id) {
        return id >= 0;
    }

    public static int checkActionableId(String a0) {
        return id(a0);
    }

    public static int checkAlertDescId(String a0) {
        return id(a0);
    }

    public static int checkCatalogCatalogExportId(Object a0) {
        return id(a0 == null ? null : a0.toString());
    }

    public static int checkCatalogId(String a0) {
        return id(a0);
    }

    public static int checkCategoryId(String a0) {
        return id(a0);
    }

    public static int checkCategoryTreeId(String a0) {
        return id(a0);
    }

    public static int checkCtgViewId(String a0) {
        return id(a0);
    }

    public static int checkDataSourceId(String a0) {
        return id(a0);
    }

    public static int checkDistId(String a0) {
        return id(a0);
    }

    public static int checkFeedId(String a0) {
        return id(a0);
    }

    public static int checkGroupId(String a0) {
        return id(a0);
    }

    public static int checkItemId(String a0) {
        return id(a0);
    }

    public static int checkJobId(String a0) {
        return id(a0);
    }

    public static int checkObjectGroupId(String a0) {
        return id(a0);
    }

    public static int checkPageId(String a0) {
        return id(a0);
    }

    public static int checkReportInstanceId(String a0) {
        return id(a0);
    }

    public static int checkRequestId(String a0) {
        return id(a0);
    }

    public static int checkRoleId(String a0) {
        return id(a0);
    }

    public static int checkScheduleId(String a0) {
        return id(a0);
    }

    public static int checkScheduleIndex(Object a0) {
        return id(a0 == null ? null : a0.toString());
    }

    public static int checkSelectionId(String a0) {
        return id(a0);
    }

    public static int checkUserId(String a0) {
        return id(a0);
    }

    public static int checkVersionId(String a0) {
        return id(a0);
    }

    public static int checkWorkflowId(String a0) {
        return id(a0);
    }

    public static boolean isAlertDescIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isCatalogIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isCategoryIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isCategoryTreeIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isCtgViewIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isDataSourceIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isDistIdValid(String a0) {
        return valid(id(a0));
    }

    public static boolean isGroupIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isItemIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isJobIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isObjectGroupIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isPageIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isRequestIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isRoleIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isScheduleIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isSelectionIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isUserIdValid(String a0) {
        return valid(id(a0));
    }

    public static boolean isUserIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isVersionIdValid(int a0) {
        return valid(a0);
    }

    public static boolean isWorkflowIdValid(int a0) {
        return valid(a0);
    }

}
