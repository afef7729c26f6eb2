// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenEvtActActionables {
  public int getDescSubId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getEventGroupName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getEventName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getLevel() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getText() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getTimeStamp() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenEvtActActionables() {} /*SKEL*/
}
