package austin.web.webobjects.controls;

import austin.context.AustinContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * A date field. Its parameter is the control's name followed by "_date" (the pages read
 * "&lt;name&gt;_date"); the value is written as MM/dd/yyyy, which java.util.Date(String) reads.
 */
public class DateInputCtrl extends InputCtrl {
    public static final int DATE_ONLY = 1;
    public static final String FORMAT = "MM/dd/yyyy";
    /**
     * Tried in order with strict parsing and US month names; the first format that parses wins.
     */
    private static final String[] FORMATS = {"MM/dd/yyyy", "yyyy-MM-dd", "dd-MMM-yyyy", "MM/dd/yy"};

    private int mode;

    /** date: a java.util.Date, a string in one of the accepted formats, or null for empty. */
    public DateInputCtrl(AustinContext ctx, String name, Object date, int mode) {
        // The value is always normalised to MM/dd/yyyy, e.g. a yyyy-MM-dd string is rewritten as
        // MM/dd/yyyy. Null, an unparsable string or another type gives "".
        super(ctx, name, format(date));
        this.mode = mode;
    }

    protected DateInputCtrl() {
    }

    public String getParameterName() {
        return name + "_date";
    }

    public Date getDate() {
        // Null when the value is empty; the parsed date has no time of day.
        return (Date) parseDateOnly(value);
    }

    /** The date a string names (time of day dropped), or null when it is empty or not a date. */
    public static Object parseDateOnly(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        for (int i = 0; i < FORMATS.length; i++) {
            // A new formatter each time, because SimpleDateFormat keeps parse state and is not
            // thread-safe.
            SimpleDateFormat f = new SimpleDateFormat(FORMATS[i], Locale.US);
            // Strict parsing rejects out-of-range parts such as month 13 instead of rolling them
            // over.
            f.setLenient(false);
            try {
                return f.parse(s.trim());
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    private static String format(Object date) {
        if (date instanceof Date) {
            return new SimpleDateFormat(FORMAT, Locale.US).format((Date) date);
        }
        if (date instanceof String) {
            Object d = parseDateOnly((String) date);
            return d == null ? "" : format(d);
        }
        return "";
    }

    public void populate(HttpServletRequest request) {
        // Read from name_date. A missing parameter keeps the value; an unparsable one clears it.
        String v = request.getParameter(getParameterName());
        if (v != null) {
            setValue(format(v));
        }
    }

    public String getHidden() {
        return hidden(getParameterName(), value);
    }

    public String toString() {
        // maxlength 10 is exactly the length of MM/dd/yyyy.
        return "<input type=text class=\"form\" name=\"" + escapeHTML(getParameterName()) + "\" size=12 maxlength=10"
            + " value=\"" + escapeHTML(value) + "\" title=\"" + FORMAT.toLowerCase() + "\"" + getAttributes() + ">";
    }
}
