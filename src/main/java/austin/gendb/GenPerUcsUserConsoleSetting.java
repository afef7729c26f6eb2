// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenPerUcsUserConsoleSetting {
  public String getHideColumns() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getPageSize() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSortData() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setHideColumns(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setPageSize(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setSortData(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenPerUcsUserConsoleSetting() {} /*SKEL*/
}
