// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSchScjJob extends trigo_scheduler.common.Job {
  public String getJobId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public char getRecurring() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSchScjJob() {} /*SKEL*/
}
