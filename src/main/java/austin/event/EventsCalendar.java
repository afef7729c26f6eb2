// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.event;

public class EventsCalendar {
  public EventsCalendar(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public EventsCalendar(austin.context.AustinContext a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static final java.util.Collection non_fired_events = null; /*SKEL*/
  public String displayEventsCalendar(java.util.ArrayList a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getCalendarTableSummary(boolean a0, int a1, java.util.ArrayList a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.ArrayList getCompanyPreference() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUserEventsSelectionForm(java.util.HashSet a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setCompanyPreference(String[] a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EventsCalendar() {} /*SKEL*/
}
