// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.jspTools;

public class TableBean {
  public TableBean(javax.servlet.http.HttpServletRequest a0, austin.context.AustinContext a1, int a2, Object a3, int a4, String[] a5, String[] a6, String a7) throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public TableBean(javax.servlet.http.HttpServletRequest a0, austin.context.AustinContext a1, int a2, String a3, int a4, Object[] a5, Object[] a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addHeader(String[] a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addHeader(String[] a0, String[] a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addRow(String[] a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addRow(String[] a0, String[] a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addRow(String[] a0, int[] a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String displayForm(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1, int a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String displayForm(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String displayForm(austin.context.AustinContext a0, javax.servlet.http.HttpServletRequest a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String displayFormElements(austin.appsvr.current.context.FuzaoRequest a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String displayTable() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void dontSort() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getNumberOfRows() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSortColumn() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSortOrder() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getTableStartAtRow() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setAlwaysShowFirstHeader(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setConfigurable(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDataSource(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDefaultSortColumn(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setMsgIfEmpty(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setOuterTableInfo(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setPageSize(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setRightCell(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setSortColumns(boolean[] a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setType(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected TableBean() {} /*SKEL*/
}
