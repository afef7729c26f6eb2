// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class UserDefinedLog {
  public UserDefinedLog(austin.context.AustinContext a0, String a1, int a2, int a3, String a4, boolean a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void deleteLogEntryById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getContainerNameById() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getContainerTypeStr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDescription() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getEntryCountForPeriod(Object a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.common.ItemDataSource getEntrySetForPeriod(Object a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_content.common.UserDefinedLog[] getLogByContainerIdContainerType(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_content.common.UserDefinedLog getLogById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.gendb.GenCtgUleUserLogEntry[] getLogEntryByEntryTypeEntryId(int a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getLogEntrySequence() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean getRunningLog() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void insertLogEntry(austin.gendb.GenCtgUleUserLogEntry a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDescription(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setRunningLog(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void toDb(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected UserDefinedLog() {} /*SKEL*/
}
