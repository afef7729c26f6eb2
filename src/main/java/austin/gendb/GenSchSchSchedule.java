// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSchSchSchedule extends trigo_scheduler.common.Schedule {
  public String getDescription() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public char getEnabled() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getJobId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getNextRunningTime() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getUserId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDescription(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSchSchSchedule() {} /*SKEL*/
}
