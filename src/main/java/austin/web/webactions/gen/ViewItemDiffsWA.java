// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webactions.gen;

public class ViewItemDiffsWA {
  public ViewItemDiffsWA(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getItemId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getVersionId1() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getVersionId2() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ViewItemDiffsWA() {} /*SKEL*/
}
