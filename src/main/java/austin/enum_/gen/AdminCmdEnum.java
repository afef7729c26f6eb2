package austin.enum_.gen;

/** Commands the system status page sends to a service (see trigo_admin.common.RootAdmin). */
public class AdminCmdEnum {
  public static final AdminCmdEnum START_ENUM = new AdminCmdEnum("start");
  public static final AdminCmdEnum STOP_ENUM = new AdminCmdEnum("stop");
  public static final AdminCmdEnum ABORT_ENUM = new AdminCmdEnum("abort");
  /** long status */
  public static final AdminCmdEnum STATUS_ENUM = new AdminCmdEnum("status");
  /** short status: running or not */
  public static final AdminCmdEnum CHECK_ENUM = new AdminCmdEnum("check");

  public final String db;

  protected AdminCmdEnum(String db) { this.db = db; }

  /**
   * The command text is the db string. This class is not an Enum subclass, so the Enum lookups do
   * not see it.
   */
  public String toString() { return db; }
}
