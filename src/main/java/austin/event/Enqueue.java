package austin.event;

import austin.context.AustinContext;
import austin.gendb.GenAudAloAuditLogTable;
import austin.logger.Logger;

import java.util.Date;

/**
 * Where the program says that an event happened (EventXML names). The event is recorded in the
 * audit log when the company's calendar records its type (EventsCalendar preference), and the
 * company's alerts on it are raised (Alerts.raise). Both run on the context's connection, in the
 * caller's transaction when one is open; raised outside one (e.g. after the caller's commit) they
 * are committed at once. A failure is logged and does not stop the caller.
 */
public class Enqueue {

    protected Enqueue() {
    }

    /** Records the event done now by the context's user, with its message. */
    public static void event(AustinContext ctx, String eventName, String message) {
        try {
            // Only the audit log depends on the calendar preference. Alerts below are raised for
            // every known event type.
            if (new EventsCalendar(ctx, -1).getCompanyPreference().contains(eventName)) {
                GenAudAloAuditLogTable.insert(ctx, ctx.getCompanyId(), ctx.getSecurityContext().getUserId(), eventName, message, new Date());
            }
            // An unknown event name records nothing: the preference only holds known names and
            // raise returns 0.
            Alerts.raise(ctx, eventName, message);
            // This comes after both writes so that, outside a transaction, the audit entry and the
            // actionables are kept together.
            ctx.getDBContext().keepUnlessInTransaction();
        } catch (RuntimeException | austin.error.AustinException e) {
            // The caller is never stopped; the failure is logged with the event name and message.
            Logger.getLogger("austin.event").error("Event " + eventName + " not recorded: " + message, e);
        }
    }

    public static void enQueueRoleAdded(AustinContext ctx, String message, String roleName) { event(ctx, "ROLE_ADDED", message); }
    public static void enQueueRoleDeleted(AustinContext ctx, String message, String roleName) { event(ctx, "ROLE_DELETED", message); }
    public static void enQueueRoleModified(AustinContext ctx, String message, String roleName) { event(ctx, "ROLE_MODIFIED", message); }
    public static void enQueueRoleObgsDeleted(AustinContext ctx, String message, String roleName) { event(ctx, "ROLE_OBGS_DELETED", message); }
    public static void enQueueDataSourceAdded(AustinContext ctx, String message, String name) { event(ctx, "DATA_SOURCE_ADDED", message); }
    public static void enQueueDataSourceModified(AustinContext ctx, String message, String name) { event(ctx, "DATA_SOURCE_MODIFIED", message); }

    /** message, the two trees' names and ids. */
    public static void enQueueCategoryTreeMapDeleted(AustinContext ctx, String message, String srcName, String dstName, String srcId,
                                                     String dstId) {
        // The trees' names are appended: message "Map removed" with trees A and B is stored as
        // "Map removed (A to B)".
        event(ctx, "CATEGORY_TREE_MAP_DELETED", message + " (" + srcName + " to " + dstName + ")");
    }

    /** message, the two trees' ids and names, the source category changed. */
    public static void enQueueCategoryTreeMapModified(AustinContext ctx, String message, String srcId, String dstId, String srcName,
                                                      String dstName, String categoryId) {
        // The trees' names are appended in the same form as for a deleted map.
        event(ctx, "CATEGORY_TREE_MAP_MODIFIED", message + " (" + srcName + " to " + dstName + ")");
    }
}
