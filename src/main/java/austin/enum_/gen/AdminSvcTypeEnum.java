/*
 * Six fixed service types, each built with its name as both db and display string; lookups go
 * through a private array rather than the base registry.
 */
package austin.enum_.gen;

/** Types of the program's services (system status page, login history). */
public class AdminSvcTypeEnum extends austin.enum_.NonLocalizedEnum {
  public static final AdminSvcTypeEnum ADMIN_ENUM = new AdminSvcTypeEnum(0, "admin");
  public static final AdminSvcTypeEnum APPSVR_ENUM = new AdminSvcTypeEnum(1, "appsvr");
  public static final AdminSvcTypeEnum SCHEDULER_ENUM = new AdminSvcTypeEnum(2, "scheduler");
  public static final AdminSvcTypeEnum EVENTPROCESSOR_ENUM = new AdminSvcTypeEnum(3, "eventprocessor");
  public static final AdminSvcTypeEnum QUEUEMANAGER_ENUM = new AdminSvcTypeEnum(4, "queuemanager");
  public static final AdminSvcTypeEnum WORKFLOWENGINE_ENUM = new AdminSvcTypeEnum(5, "workflowengine");

  private static final AdminSvcTypeEnum[] ALL = { ADMIN_ENUM, APPSVR_ENUM, SCHEDULER_ENUM,
      EVENTPROCESSOR_ENUM, QUEUEMANAGER_ENUM, WORKFLOWENGINE_ENUM };

  /** The type whose string is s, or null. */
  public static AdminSvcTypeEnum getEnumFromStrValue(String s) {
    // Compares s to str, which the constructor sets equal to db; a null or unknown s returns null.
    for (int i = 0; i < ALL.length; i++)
      if (ALL[i].str.equals(s)) return ALL[i];
    return null;
  }

  /**
   * Passes s as both db and str, so getEnumFromStrValue("scheduler") finds SCHEDULER_ENUM.
   */
  protected AdminSvcTypeEnum(int num, String s) {
    super(num, s, s);
  }
}
