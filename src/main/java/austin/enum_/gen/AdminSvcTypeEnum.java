// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class AdminSvcTypeEnum extends austin.enum_.NonLocalizedEnum {
  public static final austin.enum_.gen.AdminSvcTypeEnum ADMIN_ENUM = new AdminSvcTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.AdminSvcTypeEnum APPSVR_ENUM = new AdminSvcTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.AdminSvcTypeEnum EVENTPROCESSOR_ENUM = new AdminSvcTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.AdminSvcTypeEnum QUEUEMANAGER_ENUM = new AdminSvcTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.AdminSvcTypeEnum SCHEDULER_ENUM = new AdminSvcTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.AdminSvcTypeEnum WORKFLOWENGINE_ENUM = new AdminSvcTypeEnum(); /*SKEL*/
  public static austin.enum_.gen.AdminSvcTypeEnum getEnumFromStrValue(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AdminSvcTypeEnum() {} /*SKEL*/
}
