// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_perf.common;

public class AustinTimer {
  public AustinTimer() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDiff() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void stop() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
