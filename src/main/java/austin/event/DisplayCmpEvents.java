// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.event;

public class DisplayCmpEvents {
  public DisplayCmpEvents(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static java.util.Vector getEvtVector(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DisplayCmpEvents() {} /*SKEL*/
}
