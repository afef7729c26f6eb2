// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class PerfLog {
  public void begin(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void beginIteration(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void doNotDump() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void dump() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void end(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void endIteration(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void reset() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected PerfLog() {} /*SKEL*/
}
