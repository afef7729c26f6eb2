// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenPfmPfiPerfIndex {
  public int getIndex() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getInfo() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenPfmPfiPerfIndex() {} /*SKEL*/
}
