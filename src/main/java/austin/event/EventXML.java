package austin.event;

/**
 * The event types the application records (audit log, alerts, company calendar): for each its
 * name, description, group and alert level, in parallel arrays; groups and their abbreviations
 * (used in request parameter names "<abbr>_events").
 */
public class EventXML {
    /**
     * This is parallel with groupsAbbr: the abbreviation at an index belongs to the group at that
     * index.
     */
    public static final String[] groups = {"Security", "Content", "Connectivity", "Workflow"};
    public static final String[] groupsAbbr = {"sec", "ctg", "con", "wfl"};

    /**
     * Every row needs four entries. The group must equal one of groups exactly, and the level must
     * be an AlertLevelEnum db name, since Alerts.raise maps it. A row's position is its event id.
     */
    private static final String[][] EVENTS = {
        // name, description, group, level
        {"ROLE_ADDED", "A role was added", "Security", "INFO"},
        {"ROLE_MODIFIED", "A role was modified", "Security", "INFO"},
        {"ROLE_DELETED", "A role was deleted", "Security", "WARNING"},
        {"ROLE_OBGS_DELETED", "A role's access control groups were deleted", "Security", "WARNING"},
        {"USER_ADDED", "A user was added", "Security", "INFO"},
        {"USER_MODIFIED", "A user was modified", "Security", "INFO"},
        {"USER_DELETED", "A user was deleted", "Security", "WARNING"},
        {"ITEM_MODIFIED", "An item was modified", "Content", "INFO"},
        {"CATEGORY_TREE_MAP_MODIFIED", "A hierarchy map was modified", "Content", "INFO"},
        {"CATEGORY_TREE_MAP_DELETED", "A hierarchy map was deleted", "Content", "WARNING"},
        {"DATA_SOURCE_ADDED", "A data source was added", "Connectivity", "INFO"},
        {"DATA_SOURCE_MODIFIED", "A data source was modified", "Connectivity", "INFO"},
        {"FEED_LOADED", "A feed was loaded", "Connectivity", "INFO"},
        {"DISTRIBUTION_SENT", "A file was distributed", "Connectivity", "INFO"},
        {"WORKFLOW_STEP_ENTERED", "An item entered a workflow step", "Workflow", "INFO"},
    };

    /**
     * These must come after EVENTS: static fields are set in order, and EVENTS would otherwise
     * still be null.
     */
    public static final String[] eventName = column(0);
    public static final String[] eventDesc = column(1);
    public static final String[] eventGroup = column(2);
    public static final String[] eventLevel = column(3);

    protected EventXML() {
    }

    private static String[] column(int c) {
        String[] r = new String[EVENTS.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = EVENTS[i][c];
        }
        return r;
    }

    /** The index of the event type (into the arrays), or -1. */
    public static int getEventId(Object name) {
        // This is a linear search by equals; null or a non-String name gives -1.
        for (int i = 0; i < eventName.length; i++) {
            if (eventName[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
