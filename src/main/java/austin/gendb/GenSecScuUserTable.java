// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecScuUserTable {
  public static austin.gendb.GenSecScuUser[] getByCompanyOrderedUsername(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenSecScuUser getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int setActivityLogging(austin.context.AustinContext a0, austin.gendb.GenSecScuUser a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void setActivityLoggingForAll(austin.context.AustinContext a0, austin.gendb.GenSecScuUser a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void setActivityLoggingForCompany(austin.context.AustinContext a0, austin.gendb.GenSecScuUser a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int updNotifyEmail(austin.context.AustinContext a0, austin.gendb.GenSecScuUser a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecScuUserTable() {} /*SKEL*/
}
