// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenEvtAldAlertDescription {
  public GenEvtAldAlertDescription(int a0, Object a1, int a2, Object a3, String a4, String a5, String a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getAlertDescription() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getArlDescId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getCondition() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getEnabled() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getEventName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenEvtAldAlertDescription() {} /*SKEL*/
}
