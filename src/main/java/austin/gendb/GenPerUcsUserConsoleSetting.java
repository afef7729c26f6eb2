package austin.gendb;

/** A user's settings of one table (row of tper_ucs_user_console_setting). */
public class GenPerUcsUserConsoleSetting {
  int companyId;
  int userId;
  String tableId;
  int pageSize;
  /**
   * Both start as "" and the setters turn null into "", so these fields are never null.
   */
  String sortData = "";
  String hideColumns = "";

  /**
   * The key fields company, user and table have no setters, so they stay as built here.
   */
  GenPerUcsUserConsoleSetting(int companyId, int userId, String tableId, int pageSize) {
    this.companyId = companyId;
    this.userId = userId;
    this.tableId = tableId;
    this.pageSize = pageSize;
  }

  public int getPageSize() { return pageSize; }

  public void setPageSize(int pageSize) { this.pageSize = pageSize; }

  /** "column|order" (order: a SortingOrderEnum db string); "" when not sorted. */
  public String getSortData() { return sortData; }

  public void setSortData(String sortData) { this.sortData = sortData == null ? "" : sortData; }

  /** Hidden column names separated by '|'. */
  public String getHideColumns() { return hideColumns; }

  public void setHideColumns(String hideColumns) { this.hideColumns = hideColumns == null ? "" : hideColumns; }
}
