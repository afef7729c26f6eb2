// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_admin.common;

public class RootAdmin {
  public static trigo_admin.util.RemoteValue execCmdOnSvc(String a0, austin.enum_.gen.AdminCmdEnum a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_admin.util.RemoteValue execCmdOnSvc(String a0, austin.enum_.gen.AdminCmdEnum a1, String a2, austin.enum_.gen.AdminSvcTypeEnum a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected RootAdmin() {} /*SKEL*/
}
