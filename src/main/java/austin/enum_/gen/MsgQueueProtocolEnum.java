// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class MsgQueueProtocolEnum {
  public static final austin.enum_.gen.MsgQueueProtocolEnum HTTPS_ENUM = new MsgQueueProtocolEnum(); /*SKEL*/
  public static final austin.enum_.gen.MsgQueueProtocolEnum HTTP_ENUM = new MsgQueueProtocolEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  public static austin.enum_.gen.MsgQueueProtocolEnum getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.web.webobjects.controls.SelectInputCtrl newDropDown(austin.context.AustinContext a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected MsgQueueProtocolEnum() {} /*SKEL*/
}
