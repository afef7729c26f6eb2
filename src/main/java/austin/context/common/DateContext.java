/*
 * Converts dates between the database's text, the pages' display text and what users type, using
 * US-locale SimpleDateFormat patterns. Database strings go through dateFromDB and typed text
 * through parseDate over TYPED. Both use the strict whole-text parse. Every formatter goes through
 * format, so a null date gives "".
 */
package austin.context.common;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import austin.context.interfaces.IDateContext;

/** The date context of the pages (see IDateContext); server time zone, English month names. */
public class DateContext implements IDateContext {

    private static final String DB_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DB_DATE = "yyyy-MM-dd";
    private static final String[] TYPED = {
        "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MM/dd/yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd-MMM-yyyy"
    };

    public DateContext() {
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat instances are not
     * thread-safe.
     */
    private static String format(String pattern, Date d) {
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    /** The whole text in one of the patterns, or null. */
    private static Date parse(String s, String... patterns) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        // Strict parsing plus the end-position check accept a pattern only when it covers the
        // whole trimmed text, so hours and minutes without seconds fail "MM/dd/yyyy HH:mm:ss" and
        // match "MM/dd/yyyy HH:mm".
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) {
                return d;
            }
        }
        return null;
    }

    public Date addDateForDisplay(Object date) {
        // A Date passes through unchanged, any other object is read through its toString as a
        // database string, and null stays null.
        return date instanceof Date ? (Date) date : dateFromDB(date == null ? null : date.toString());
    }

    public Date addDateForJava(Date date) {
        return date;
    }

    public Date dateFromDB(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        // Everything from the first dot is cut off, so a timestamp ending in ".0" loses its
        // fraction before the whole-text match.
        int dot = t.indexOf('.');
        if (dot > 0) {
            t = t.substring(0, dot);
        }
        return parse(t, DB_DATE_TIME, DB_DATE);
    }

    public String formatDateForDB(Date date) {
        return format(DB_DATE_TIME, date);
    }

    public String formatJava4DBDate(Date date) {
        return format(DB_DATE, date);
    }

    public String formatJava4DBDateTime(Date date) {
        return format(DB_DATE_TIME, date);
    }

    public String formatJava4HtmlDateTime(Object date) {
        Date d = addDateForDisplay(date);
        return format("MM/dd/yyyy HH:mm:ss", d);
    }

    /** e.g. "January 5, 2024". */
    public String formatJava4HtmlDateFullMonth(Date date) {
        return format("MMMM d, yyyy", date);
    }

    /** e.g. "January 5". */
    public String formatJava4HtmlDateNoYearFullMonth(Date date) {
        return format("MMMM d", date);
    }

    public boolean isValid(String s) {
        return parseDate(s) != null;
    }

    public Date parseCurrentDate(String s) {
        Date d = parseDate(s);
        // Unlike parseDate, null or unreadable text yields the current time instead of null.
        return d == null ? new Date() : d;
    }

    public Date parseDate(String s) {
        return parse(s, TYPED);
    }
}
