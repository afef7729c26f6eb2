// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgCtmCategorizationMap {
  public GenCtgCtmCategorizationMap(int a0, int a1, String a2, int a3, int a4, String a5, int a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getCategmapId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getCategmapName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getCattreeId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDeffileAttr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getFilespecId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgCtmCategorizationMap() {} /*SKEL*/
}
