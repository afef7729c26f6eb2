// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenQueMquQueueTable {
  public static final String DESC_DEFAULT_VALUE = "DESC_DEFAULT_VALUE"; /*SKEL*/
  public static final String NAME_DEFAULT_VALUE = "NAME_DEFAULT_VALUE"; /*SKEL*/
  public static final String PROTOCOL_DEFAULT_VALUE = "PROTOCOL_DEFAULT_VALUE"; /*SKEL*/
  public static final int QUEUE_ID_DEFAULT_VALUE = 1005; /*SKEL*/
  public static final String SYNC_SCRIPT_PATH_DEFAULT_VALUE = "SYNC_SCRIPT_PATH_DEFAULT_VALUE"; /*SKEL*/
  public static void delByCompanyAndId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenQueMquQueue[] getByCompany(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenQueMquQueueTable() {} /*SKEL*/
}
