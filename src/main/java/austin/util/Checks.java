/*
 * Every check method parses through StringUtils.checkInt with -1 as the fallback. Every validity
 * method accepts ids of zero or more, so -1 and any other negative count as unset. The Object
 * overloads call toString first, passing null through as null. Every per-entity method routes to
 * the same two private helpers, so a change to id or valid changes all of them at once.
 */
package austin.util;

/** Id checks of the pages: a request value parsed as an id (-1 when missing or not a number), and whether an id is set. */
public class Checks {
    /**
     * These defaults equal the fallback id() gives checkInt, so an id parsed from a missing value
     * equals them and fails valid().
     */
    public static final int CATALOG_ID_DEFAULT_VALUE = -1;
    public static final int CATEGORY_ID_DEFAULT_VALUE = -1;
    public static final int CATEGORY_TREE_ID_DEFAULT_VALUE = -1;
    public static final int CTG_VIEW_ID_DEFAULT_VALUE = -1;
    public static final int SELECTION_ID_DEFAULT_VALUE = -1;
    public static final int TAB_VIEW_ID_DEFAULT_VALUE = -1;
    public static final int USER_ID_DEFAULT_VALUE = -1;

    /**
     * The class holds only static methods; the protected constructor still allows subclasses.
     */
    protected Checks() {
    }

    private static int id(String s) {
        // A negative number that checkInt parses, such as -5, is returned as is, and valid() then
        // treats it like the -1 fallback.
        return StringUtils.checkInt(s, -1);
    }

    private static boolean valid(int id) {
        // Zero counts as a set id: 0 is valid and -1 is not.
        return id >= 0;
    }

    public static int checkActionableId(String value) {
        return id(value);
    }

    public static int checkAlertDescId(String value) {
        return id(value);
    }

    public static int checkCatalogCatalogExportId(Object value) {
        // Parses the Object's toString(); null stays null instead of becoming the text "null".
        return id(value == null ? null : value.toString());
    }

    public static int checkCatalogId(String value) {
        return id(value);
    }

    public static int checkCategoryId(String value) {
        return id(value);
    }

    public static int checkCategoryTreeId(String value) {
        return id(value);
    }

    public static int checkCtgViewId(String value) {
        return id(value);
    }

    public static int checkDataSourceId(String value) {
        return id(value);
    }

    public static int checkDistId(String value) {
        return id(value);
    }

    public static int checkFeedId(String value) {
        return id(value);
    }

    public static int checkGroupId(String value) {
        return id(value);
    }

    public static int checkItemId(String value) {
        return id(value);
    }

    public static int checkJobId(String value) {
        return id(value);
    }

    public static int checkObjectGroupId(String value) {
        return id(value);
    }

    public static int checkPageId(String value) {
        return id(value);
    }

    public static int checkReportInstanceId(String value) {
        return id(value);
    }

    public static int checkRequestId(String value) {
        return id(value);
    }

    public static int checkRoleId(String value) {
        return id(value);
    }

    public static int checkScheduleId(String value) {
        return id(value);
    }

    public static int checkScheduleIndex(Object value) {
        // Same Object handling as above: an Integer 3 becomes "3" and then 3.
        return id(value == null ? null : value.toString());
    }

    public static int checkSelectionId(String value) {
        return id(value);
    }

    public static int checkUserId(String value) {
        return id(value);
    }

    public static int checkVersionId(String value) {
        return id(value);
    }

    public static int checkWorkflowId(String value) {
        return id(value);
    }

    public static boolean isAlertDescIdValid(int id) {
        return valid(id);
    }

    public static boolean isCatalogIdValid(int id) {
        return valid(id);
    }

    public static boolean isCategoryIdValid(int id) {
        return valid(id);
    }

    public static boolean isCategoryTreeIdValid(int id) {
        return valid(id);
    }

    public static boolean isCtgViewIdValid(int id) {
        return valid(id);
    }

    public static boolean isDataSourceIdValid(int id) {
        return valid(id);
    }

    public static boolean isDistIdValid(String value) {
        // Unlike most is*Valid methods, this one takes the raw string and parses it itself, so
        // null or "abc" is invalid.
        return valid(id(value));
    }

    public static boolean isGroupIdValid(int id) {
        return valid(id);
    }

    public static boolean isItemIdValid(int id) {
        return valid(id);
    }

    public static boolean isJobIdValid(int id) {
        return valid(id);
    }

    public static boolean isObjectGroupIdValid(int id) {
        return valid(id);
    }

    public static boolean isPageIdValid(int id) {
        return valid(id);
    }

    public static boolean isRequestIdValid(int id) {
        return valid(id);
    }

    public static boolean isRoleIdValid(int id) {
        return valid(id);
    }

    public static boolean isScheduleIdValid(int id) {
        return valid(id);
    }

    public static boolean isSelectionIdValid(int id) {
        return valid(id);
    }

    public static boolean isUserIdValid(String value) {
        // Parses the string first, so isUserIdValid("7") and isUserIdValid(7) give the same
        // answer.
        return valid(id(value));
    }

    public static boolean isUserIdValid(int id) {
        return valid(id);
    }

    public static boolean isVersionIdValid(int id) {
        return valid(id);
    }

    public static boolean isWorkflowIdValid(int id) {
        return valid(id);
    }

}
