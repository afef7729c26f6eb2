/*
 * Alerts are kept per company, and every lookup is keyed by the context's company. define stores
 * an enabled alert. subscribe and unsubscribe rewrite the subscription row's '|' separated user id
 * list. raise takes the company's enabled alerts on an event type and keeps those whose condition
 * the message contains. It makes one actionable for each subscriber of the same company and then
 * e-mails that subscriber through mail. ids parses every stored list the same way, so entries are
 * compared as trimmed strings.
 */
package austin.event;

import austin.context.AustinContext;
import austin.enum_.gen.AlertEnum;
import austin.enum_.gen.AlertLevelEnum;
import austin.error.AustinException;
import austin.gendb.GenEvtActActionablesTable;
import austin.gendb.GenEvtAdsAlertSubscription;
import austin.gendb.GenEvtAdsAlertSubscriptionTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.EmailNotification;
import austin.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Alerts: a company's alert on an event type (EventXML) tells its subscribed users when such an
 * event happens whose message contains the alert's condition: each gets an actionable (level of
 * the event type) and an e-mail to their address (settings smtp_*). An e-mail that cannot be sent
 * is recorded as a SYSTEM actionable of that user with the ALERT_ERROR_EMAIL_FAILURE message.
 */
public class Alerts {

    /**
     * The class has only static methods and holds no state.
     */
    protected Alerts() {
    }

    /** The condition in words. */
    public static String displayCondition(AustinContext ctx, Object condition) {
        // A null condition counts as empty, just as in raise, where an empty condition matches
        // every message. For example, the condition "disk" is shown as "Alert when the event
        // message contains 'disk'", with the condition HTML-escaped.
        String c = condition == null ? "" : condition.toString();
        return c.length() == 0 ? "Alert on every event of this type"
            : "Alert when the event message contains '" + StringUtils.escapeForHTML(c) + "'";
    }

    /** Defines an enabled alert of the context's company on the event type; returns its id. */
    public static int define(AustinContext ctx, String eventName, String description, String condition) throws AustinException {
        // getEventId gives -1 for any name not in EventXML's table, so alerts can only be defined
        // on those event types.
        if (EventXML.getEventId(eventName) < 0) {
            throw new AustinException("There is no event type " + eventName);
        }
        if (description == null || description.trim().length() == 0) {
            throw new AustinException("An alert needs a description");
        }
        // The alert is stored with the context user as creator, the context company and the
        // trimmed description, and define returns the id that insert returns.
        return GenEvtAldAlertDescriptionTable.insert(ctx, new GenEvtAldAlertDescription(-1, AlertEnum.ENABLED_ENUM.db,
            ctx.getSecurityContext().getUserId(), Integer.valueOf(ctx.getCompanyId()), description.trim(), eventName, condition));
    }

    /** Subscribes a user of the alert's company to the alert (once). */
    public static void subscribe(AustinContext ctx, int alertId, int userId) throws AustinException {
        GenEvtAldAlertDescription alert = GenEvtAldAlertDescriptionTable.getById(ctx, alertId);
        GenSecScuUser user = GenSecScuUserTable.getById(ctx, userId);
        // A user who does not exist or belongs to another company is refused, and the message
        // carries the requested user id.
        if (user == null || user.getCompanyId() != ctx.getCompanyId()) {
            throw new AustinException(ctx.getMessage(ResourceList.ALERT_ERROR_SUBSCRIPTION_CREATION, new Object[] {String.valueOf(userId)}));
        }
        GenEvtAdsAlertSubscription s = GenEvtAdsAlertSubscriptionTable.getById(ctx, alert.getArlDescId(), ctx.getCompanyId());
        // Ids are compared as strings, so subscribing the same user twice leaves the list
        // unchanged and saves nothing the second time.
        List users = ids(s.getUserIdList());
        if (!users.contains(String.valueOf(userId))) {
            users.add(String.valueOf(userId));
            // The list is joined again with '|', and the distribution lists are kept as they were.
            // For example, "3|5" plus user 7 becomes "3|5|7".
            GenEvtAdsAlertSubscriptionTable.save(ctx, ctx.getCompanyId(),
                new GenEvtAdsAlertSubscription(alertId, String.join("|", users), s.getDists(), s.getDistGrps()));
        }
    }

    /** Takes the user off the alert's subscribers. */
    public static void unsubscribe(AustinContext ctx, int alertId, int userId) throws AustinException {
        GenEvtAldAlertDescription alert = GenEvtAldAlertDescriptionTable.getById(ctx, alertId);
        GenEvtAdsAlertSubscription s = GenEvtAdsAlertSubscriptionTable.getById(ctx, alert.getArlDescId(), ctx.getCompanyId());
        List users = ids(s.getUserIdList());
        // List.remove(Object) reports whether an equal entry was found, so the row is only saved
        // when the user was actually subscribed.
        if (users.remove(String.valueOf(userId))) {
            GenEvtAdsAlertSubscriptionTable.save(ctx, ctx.getCompanyId(),
                new GenEvtAdsAlertSubscription(alertId, String.join("|", users), s.getDists(), s.getDistGrps()));
        }
    }

    /** The users of the alert's company subscribed to it. */
    public static GenSecScuUser[] getSubscribers(AustinContext ctx, int alertId) {
        // The subscription row is looked up with the alert id turned into a string, within the
        // context company.
        GenEvtAdsAlertSubscription s = GenEvtAdsAlertSubscriptionTable.getById(ctx, String.valueOf(alertId), ctx.getCompanyId());
        List users = ids(s.getUserIdList());
        List r = new ArrayList();
        for (int u = 0; u < users.size(); u++) {
            // An entry that is not a number becomes -1, and the check below then keeps only users
            // who are found and belong to the context company.
            GenSecScuUser user = GenSecScuUserTable.getById(ctx, StringUtils.checkInt((String) users.get(u), -1));
            if (user != null && user.getCompanyId() == ctx.getCompanyId()) {
                r.add(user);
            }
        }
        return (GenSecScuUser[]) r.toArray(new GenSecScuUser[r.size()]);
    }

    /**
     * Tells the subscribers of the company's enabled alerts on the event whose condition the
     * message meets; returns how many actionables were made (e-mail failures not counted).
     */
    public static int raise(AustinContext ctx, String eventName, String message) {
        // An unknown event type raises nothing and returns 0.
        int id = EventXML.getEventId(eventName);
        if (id < 0) {
            return 0;
        }
        // A null message is read as empty, so only alerts with an empty condition can match it.
        String text = message == null ? "" : message;
        int n = 0;
        GenEvtAldAlertDescription[] alerts = GenEvtAldAlertDescriptionTable.getEnabledByEvent(ctx, ctx.getCompanyId(), eventName);
        for (int a = 0; a < alerts.length; a++) {
            String cond = alerts[a].getCondition();
            // The condition is a case-sensitive substring test. For example, "price" matches "Item
            // price changed", but "Price" does not.
            if (cond.length() > 0 && text.indexOf(cond) < 0) {
                continue;
            }
            GenEvtAdsAlertSubscription s = GenEvtAdsAlertSubscriptionTable.getById(ctx, alerts[a].getArlDescId(), ctx.getCompanyId());
            List users = ids(s.getUserIdList());
            for (int u = 0; u < users.size(); u++) {
                GenSecScuUser user = GenSecScuUserTable.getById(ctx, StringUtils.checkInt((String) users.get(u), -1));
                if (user == null || user.getCompanyId() != ctx.getCompanyId()) {
                    continue;
                }
                // The actionable takes its level from the event type's level. For example,
                // ROLE_DELETED gives the WARNING level's db string. It also stores the event
                // group, the event name and the message.
                GenEvtActActionablesTable.insert(ctx, ctx.getCompanyId(), user.getId(), -1, alerts[a].getId(),
                    AlertLevelEnum.getEnumFromDbName(EventXML.eventLevel[id]).db, EventXML.eventGroup[id], eventName, text);
                n++;
                // The count is raised before mailing, so a failed e-mail still leaves this
                // actionable counted, while the SYSTEM actionable that mail adds is not counted.
                mail(ctx, user, alerts[a], id, text);
            }
            // Distributions and distribution groups are not sent; they only cause a warning in the
            // log for each matching alert.
            if (ids(s.getDists()).size() + ids(s.getDistGrps()).size() > 0) {
                Logger.getLogger("austin.event").warn("Alert " + alerts[a].getId() + ": its distributions are not sent (no distribution service)");
            }
        }
        return n;
    }

    private static void mail(AustinContext ctx, GenSecScuUser user, GenEvtAldAlertDescription alert, int eventId, String text) {
        String address = user.getUserEmail();
        // A user with no address, or only blanks, gets no e-mail and no failure actionable.
        if (address == null || address.trim().length() == 0) {
            return;
        }
        // The body is the alert description, a blank line, then the event description with its
        // group in parentheses, and the message on the last line.
        String body = alert.getAlertDescription() + "\n\n" + EventXML.eventDesc[eventId] + " (" + EventXML.eventGroup[eventId] + ")\n" + text;
        // When sending fails, a SYSTEM level actionable records the failure along with the address
        // that was tried.
        if (!EmailNotification.sendNotification(ctx, body, address, "Alert: " + alert.getAlertDescription())) {
            GenEvtActActionablesTable.insert(ctx, ctx.getCompanyId(), user.getId(), -1, alert.getId(), AlertLevelEnum.SYSTEM_ENUM.db,
                EventXML.eventGroup[eventId], alert.getEventName(),
                ctx.getMessage(ResourceList.ALERT_ERROR_EMAIL_FAILURE, new Object[] {address}));
        }
    }

    /** The entries of a '|' separated list. */
    private static List ids(String list) {
        List r = new ArrayList();
        // A null list gives an empty list. StringTokenizer skips empty tokens and trim removes
        // spaces, so " 3||5 " yields "3" and "5".
        StringTokenizer st = new StringTokenizer(list == null ? "" : list, "|");
        while (st.hasMoreTokens()) {
            String t = st.nextToken().trim();
            if (t.length() > 0) {
                r.add(t);
            }
        }
        return r;
    }
}
