// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSchSccCompletedschedules {
  public Object getCompletionTime() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getStartTime() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSchSccCompletedschedules() {} /*SKEL*/
}
