// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class LocModeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.LocModeEnum INCOMING_FTP_ENUM = new LocModeEnum(); /*SKEL*/
  public static final austin.enum_.gen.LocModeEnum STAGING_AREA_ENUM = new LocModeEnum(); /*SKEL*/
  public static austin.enum_.Enum getEnumFromDbName(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected LocModeEnum() {} /*SKEL*/
}
