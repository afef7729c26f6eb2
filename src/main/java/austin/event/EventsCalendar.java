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

    private AustinContext ctx;
    private int subMenu;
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

    protected EventsCalendar() {
    }

    /** The names of the event types the company records. */
    public ArrayList getCompanyPreference() {
        String v = GenSecCpaCompanyAttributesTable.get(ctx, ctx.getCompanyId(), GenSecCpaCompanyAttributesTable.CALENDAR_EVENTS);
        ArrayList r = new ArrayList();
        if (v == null) {
            r.addAll(Arrays.asList(EventXML.eventName));
            r.removeAll(non_fired_events);
            return r;
        }
        String[] names = v.split(",");
        for (int i = 0; i < names.length; i++) {
            if (EventXML.getEventId(names[i].trim()) >= 0) {
                r.add(names[i].trim());
            }
        }
        return r;
    }

    /** Stores the event types (known names only) the company records. */
    public void setCompanyPreference(String[] names) {
        java.util.Set chosen = new java.util.LinkedHashSet();
        for (int i = 0; names != null && i < names.length; i++) {
            if (EventXML.getEventId(names[i]) >= 0) {
                chosen.add(names[i]);
            }
        }
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator it = chosen.iterator(); it.hasNext();) {
            sb.append(sb.length() > 0 ? "," : "").append(it.next());
        }
        GenSecCpaCompanyAttributesTable.set(ctx, ctx.getCompanyId(), GenSecCpaCompanyAttributesTable.CALENDAR_EVENTS, sb.toString());
    }

  public String displayEventsCalendar(java.util.ArrayList a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getCalendarTableSummary(boolean a0, int a1, java.util.ArrayList a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserEventsSelectionForm(java.util.HashSet a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
