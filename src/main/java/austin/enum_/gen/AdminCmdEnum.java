// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class AdminCmdEnum {
  public static final austin.enum_.gen.AdminCmdEnum ABORT_ENUM = new AdminCmdEnum(); /*SKEL*/
  public static final austin.enum_.gen.AdminCmdEnum CHECK_ENUM = new AdminCmdEnum(); /*SKEL*/
  public static final austin.enum_.gen.AdminCmdEnum START_ENUM = new AdminCmdEnum(); /*SKEL*/
  public static final austin.enum_.gen.AdminCmdEnum STATUS_ENUM = new AdminCmdEnum(); /*SKEL*/
  public static final austin.enum_.gen.AdminCmdEnum STOP_ENUM = new AdminCmdEnum(); /*SKEL*/
  protected AdminCmdEnum() {} /*SKEL*/
}
