// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.staging;

public class StagingArea {
  public StagingArea(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void commit() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDocStorePath() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected StagingArea() {} /*SKEL*/
}
