// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenPfmPfmPerformance {
  public int getCount() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getMax() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getMin() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getNref() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getTotal() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenPfmPfmPerformance() {} /*SKEL*/
}
