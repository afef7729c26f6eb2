// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgCmdCategmapDetail {
  public GenCtgCmdCategmapDetail(int a0, int a1, int a2, String a3, String a4, String a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getDetailId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getExpression() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getFileAttr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getIsregexp() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgCmdCategmapDetail() {} /*SKEL*/
}
