/*
 * Reads and stores which event types a company records, and renders one month of its audit log as
 * HTML. The month and year given to the constructor (-1 when not given) are resolved by month()
 * and year(), which fall back to the current date. monthEvents fetches the audit log entries for
 * that month for the chosen types. displayEventsCalendar groups them by day, and
 * getCalendarTableSummary counts them by type. getUserEventsSelectionForm offers only the types
 * that getCompanyPreference reports as recorded.
 */
package austin.event;

import austin.context.AustinContext;
import austin.gendb.GenSecCpaCompanyAttributesTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * The company's event calendar: which event types it records (the company preference, kept as
 * the company attribute CALENDAR_EVENTS; every type when never set).
 */
public class EventsCalendar {
    /** Event types the application never fires (not offered for the calendar). */
    public static final Collection non_fired_events = Collections.unmodifiableList(Arrays.asList(new String[] {"WORKFLOW_STEP_ENTERED"}));

    /**
     * All methods except the protected constructor's result read the company through this context.
     */
    private AustinContext ctx;
    private int subMenu;
    /**
     * A value of -1 means not given; month() and year() then use the current date.
     */
    private int month = -1;
    private int year = -1;

    public EventsCalendar(AustinContext ctx, int subMenu) {
        this.ctx = ctx;
        this.subMenu = subMenu;
    }

    public EventsCalendar(AustinContext ctx, int subMenu, int month, int year) {
        this(ctx, subMenu);
        this.month = month;
        this.year = year;
    }

    /**
     * This constructor leaves the context null and month and year at -1.
     */
    protected EventsCalendar() {
    }

    /** The names of the event types the company records. */
    public ArrayList getCompanyPreference() {
        // A null attribute means the preference was never set, so every known type except the
        // non-fired ones is recorded.
        String v = GenSecCpaCompanyAttributesTable.get(ctx, ctx.getCompanyId(), GenSecCpaCompanyAttributesTable.CALENDAR_EVENTS);
        ArrayList r = new ArrayList();
        if (v == null) {
            r.addAll(Arrays.asList(EventXML.eventName));
            r.removeAll(non_fired_events);
            return r;
        }
        // A stored value with no known names gives an empty list, which is not the same as never
        // set.
        String[] names = v.split(",");
        for (int i = 0; i < names.length; i++) {
            // Names are trimmed and unknown names are skipped, so "ROLE_ADDED, USER_ADDED" yields
            // both types.
            if (EventXML.getEventId(names[i].trim()) >= 0) {
                r.add(names[i].trim());
            }
        }
        return r;
    }

    /** Stores the event types (known names only) the company records. */
    public void setCompanyPreference(String[] names) {
        // The LinkedHashSet keeps the first order given and drops duplicates and unknown names. A
        // null array stores a value that reads back as no types.
        java.util.Set chosen = new java.util.LinkedHashSet();
        for (int i = 0; names != null && i < names.length; i++) {
            if (EventXML.getEventId(names[i]) >= 0) {
                chosen.add(names[i]);
            }
        }
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator it = chosen.iterator(); it.hasNext();) {
            // Names are joined with commas and no spaces. For example, ROLE_ADDED and USER_ADDED
            // become "ROLE_ADDED,USER_ADDED".
            sb.append(sb.length() > 0 ? "," : "").append(it.next());
        }
        GenSecCpaCompanyAttributesTable.set(ctx, ctx.getCompanyId(), GenSecCpaCompanyAttributesTable.CALENDAR_EVENTS, sb.toString());
    }

    /** The month shown (0-11; this month when not given). */
    private int month() {
        // A month outside 0-11, such as 12 or -1, falls back to the current month.
        return month >= 0 && month <= 11 ? month : java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
    }

    private int year() {
        // A year of zero or less uses the current year.
        return year > 0 ? year : java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** The company's audit log entries of the month of the named events (none named: none). */
    private austin.gendb.GenAudAloAuditLog[] monthEvents(java.util.ArrayList events) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() zeroes the time fields, so the start is midnight on day 1. Adding one month then
        // gives the exclusive end; for example, December 2023 ends at January 1, 2024.
        c.clear();
        c.set(year(), month(), 1);
        java.util.Date from = c.getTime();
        c.add(java.util.Calendar.MONTH, 1);
        // Duplicate names are dropped. A null or empty list becomes an empty array, for which
        // search matches no entry.
        String[] names = (String[]) new java.util.LinkedHashSet(events == null ? new ArrayList() : events).toArray(new String[0]);
        return austin.gendb.GenAudAloAuditLogTable.search(ctx, ctx.getCompanyId(), null, names, from, c.getTime());
    }

    private static String desc(String eventName) {
        int id = EventXML.getEventId(eventName);
        return id < 0 ? eventName : EventXML.eventDesc[id];
    }

    /**
     * The month as a calendar: under each day its events of the named types (time and type), each
     * opening the event's details in a window.
     */
    public String displayEventsCalendar(ArrayList events) {
        austin.gendb.GenAudAloAuditLog[] rows = monthEvents(events);
        // The TreeMap is keyed by day of month, so it hands the days to CalendarBean in ascending
        // order.
        java.util.Map days = new java.util.TreeMap();
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US);
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (int i = 0; i < rows.length; i++) {
            c.setTime(rows[i].getTimestamp());
            Integer day = Integer.valueOf(c.get(java.util.Calendar.DAY_OF_MONTH));
            // Entries arrive oldest first, so the lines under each day are in time order. The time
            // is shown as HH:mm and the event description is HTML-escaped.
            String line = "<a href='' onclick='openEvtDetails(" + rows[i].getId() + "); return false;'>" + hm.format(rows[i].getTimestamp())
                + " " + austin.util.StringUtils.escapeForHTML(desc(rows[i].getEventName())) + "</a>";
            // Several events on one day are joined with <br> in a single cell.
            days.put(day, days.containsKey(day) ? days.get(day) + "<br>" + line : line);
        }
        String url = austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_EVENT_DETAILS);
        // The calendar links call openEvtDetails, so the script has to be emitted before the
        // calendar table. The script opens the details page with the entry's alo_id.
        return "<script language='JavaScript'>\nvar evtDetailsWin = null;\n"
            + "function openEvtDetails(id) { evtDetailsWin = window.open('" + url + "?alo_id=' + id, 'evt_details', 'width=500,height=350,resizable,scrollbars'); }\n"
            + "function closeEvtDetails() { if (evtDetailsWin != null) { evtDetailsWin.close(); evtDetailsWin = null; } }\n</script>\n"
            + "<p><b>" + austin.util.DateUtils.months[month()] + " " + year() + "</b></p>\n"
            + new austin.jspTools.CalendarBean(ctx, subMenu).CalendarTableDetail(month(), year(), days);
    }

    /** How many events of each named type the month had (with the total). */
    public String getCalendarTableSummary(boolean withTotal, int doit, ArrayList events) throws austin.error.AustinException {
        austin.gendb.GenAudAloAuditLog[] rows = monthEvents(events);
        java.util.Map counts = new java.util.LinkedHashMap();
        // Every named type starts at 0 in the order given, so a type with no entries still gets a
        // row.
        for (java.util.Iterator it = new java.util.LinkedHashSet(events == null ? new ArrayList() : events).iterator(); it.hasNext();) {
            counts.put(it.next(), Integer.valueOf(0));
        }
        for (int i = 0; i < rows.length; i++) {
            // search returns only entries of the named types, so every event name read here was
            // seeded above.
            counts.put(rows[i].getEventName(), Integer.valueOf(((Integer) counts.get(rows[i].getEventName())).intValue() + 1));
        }
        austin.jspTools.TableBean t = new austin.jspTools.TableBean(null, ctx, subMenu,
            "Events of " + austin.util.DateUtils.months[month()] + " " + year(), 3, new String[] {"Event", "Group", "Count"}, null, "");
        for (java.util.Iterator it = counts.entrySet().iterator(); it.hasNext();) {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            // A name that is not in EventXML gets an empty group, and desc shows the name itself.
            int id = EventXML.getEventId(e.getKey());
            t.addRow(new String[] {austin.util.StringUtils.escapeForHTML(desc((String) e.getKey())), id < 0 ? "" : EventXML.eventGroup[id],
                String.valueOf(e.getValue())});
        }
        if (withTotal) {
            // The total is the number of entries, which is the sum of the counts.
            t.addRow(new String[] {"<b>Total</b>", "", "<b>" + rows.length + "</b>"});
        }
        // With no types named there are no rows, and this message is shown instead.
        t.setMsgIfEmpty("No event type chosen.");
        return t.displayTable();
    }

    /**
     * The choice of what to show: month and year, calendar or summary (doit 1 or 3), and the
     * company's recorded event types by group (check boxes "<group abbr>_events"; every type
     * checked when none is selected yet).
     */
    public String getUserEventsSelectionForm(java.util.HashSet selected, String formName, int doit) {
        ArrayList recorded = getCompanyPreference();
        // With no selection yet, every offered check box is checked.
        boolean all = selected == null || selected.isEmpty();
        StringBuffer sb = new StringBuffer("<script language='JavaScript'>function setupForSubmit() { return true; }</script>\n");
        sb.append("<table cellpadding=3 cellspacing=0 border=0><tr><td><b>Month:</b> <select class=form name=month>");
        for (int m = 0; m < 12; m++) {
            sb.append("<option value=").append(m).append(m == month() ? " selected" : "").append('>').append(austin.util.DateUtils.months[m]).append("</option>");
        }
        sb.append("</select> <b>Year:</b> <input type=text class=form size=5 name=year value=").append(year()).append("></td><td>");
        // Any doit other than 3 selects the calendar view.
        sb.append("<input type=radio name=doit value=1").append(doit != 3 ? " checked" : "").append("> Calendar ");
        sb.append("<input type=radio name=doit value=3").append(doit == 3 ? " checked" : "").append("> Summary</td></tr></table>\n");
        sb.append("<table cellpadding=3 cellspacing=0 border=0><tr valign=top>");
        for (int g = 0; g < EventXML.groups.length; g++) {
            StringBuffer boxes = new StringBuffer();
            for (int i = 0; i < EventXML.eventName.length; i++) {
                String name = EventXML.eventName[i];
                // A type is offered under its own group only when the company records it. Its box
                // is named after the group abbreviation, for example "sec_events".
                if (EventXML.eventGroup[i].equals(EventXML.groups[g]) && recorded.contains(name)) {
                    boxes.append("<input type=checkbox name=").append(EventXML.groupsAbbr[g]).append("_events value=").append(name)
                        .append(all || selected.contains(name) ? " checked" : "").append("> ").append(EventXML.eventDesc[i]).append("<br>");
                }
            }
            // A group with no recorded types gets no column.
            if (boxes.length() > 0) {
                sb.append("<td><b>").append(EventXML.groups[g]).append("</b><br>").append(boxes).append("</td>");
            }
        }
        return sb.append("</tr></table>\n").toString();
    }
}
