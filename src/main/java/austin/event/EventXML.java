// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.event;

public class EventXML {
  public static final String[] eventDesc = null; /*SKEL*/
  public static final Object[] eventGroup = null; /*SKEL*/
  public static final Object[] eventLevel = null; /*SKEL*/
  public static final Object[] eventName = null; /*SKEL*/
  public static final String[] groups = null; /*SKEL*/
  public static final Object[] groupsAbbr = null; /*SKEL*/
  public static int getEventId(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EventXML() {} /*SKEL*/
}
