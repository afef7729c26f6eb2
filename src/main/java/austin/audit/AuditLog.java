package austin.audit;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenAudAloAuditLog;
import austin.gendb.GenAudAloAuditLogTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** An entry of the audit log as the audit search shows it. */
public class AuditLog {
    private final GenAudAloAuditLog row;

    private AuditLog(GenAudAloAuditLog row) {
        this.row = row;
    }

    /**
     * The company's events between the two days (both included), oldest first: of one user
     * (userId an Integer; null for everyone's) and of the named events (null for every event).
     * A to-day before the from-day is refused.
     */
    public static AuditLog[] getAuditLogs(AustinContext ctx, int companyId, Object userId, String[] eventNames, Date from, Date to)
        throws AustinException {
        // The search runs from midnight of the from-day to midnight after the to-day. For example,
        // from = to = 5 March covers all of 5 March.
        Date start = startOfDay(from, 0);
        Date end = startOfDay(to, 1);
        // Equal days pass, since end is then one day after start.
        if (!start.before(end)) {
            throw new AustinException("The 'date to' is before the 'date from'.");
        }
        // Any object whose text is an integer; other text throws NumberFormatException.
        Integer user = userId == null ? null : Integer.valueOf(userId.toString());
        GenAudAloAuditLog[] rows = GenAudAloAuditLogTable.search(ctx, companyId, user, eventNames, start, end);
        AuditLog[] r = new AuditLog[rows.length];
        for (int i = 0; i < rows.length; i++) {
            r[i] = new AuditLog(rows[i]);
        }
        return r;
    }

    private static Date startOfDay(Date d, int plusDays) {
        // Days are cut in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Added after truncating; month ends roll over (31 Jan + 1 gives 1 Feb 00:00).
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTime();
    }

    public int getUserId() {
        return row.getUserId();
    }

    public String getEventName() {
        return row.getEventName();
    }

    public String getDescription() {
        return row.getDescription();
    }

    /** The time of the event as the database writes it ("yyyy-MM-dd HH:mm:ss"). */
    public String getTimestamp() {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. It uses the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(row.getTimestamp());
    }
}
