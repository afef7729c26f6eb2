package austin.enum_.gen;

/** How messages reach a queue (tque_mqu_queue.mqu_protocol). */
public class MsgQueueProtocolEnum extends austin.enum_.NonLocalizedEnum {
  public static final MsgQueueProtocolEnum HTTP_ENUM = new MsgQueueProtocolEnum(0, "HTTP", "HTTP");
  public static final MsgQueueProtocolEnum HTTPS_ENUM = new MsgQueueProtocolEnum(1, "HTTPS", "HTTPS");

  protected MsgQueueProtocolEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** the value with that db string, or null */
  public static MsgQueueProtocolEnum getEnumFromDbName(String db) {
    return (MsgQueueProtocolEnum) getEnumByDb(MsgQueueProtocolEnum.class, db);
  }

  /** a drop-down of the protocols named name, with value selected */
  public static austin.web.webobjects.controls.SelectInputCtrl newDropDown(austin.context.AustinContext ctx, String name, String value) {
    return dropDown(ctx, MsgQueueProtocolEnum.class, name, value);
  }

  /** a drop-down of the values of an enumeration (text str, value db) */
  static austin.web.webobjects.controls.SelectInputCtrl dropDown(austin.context.AustinContext ctx, Class<?> c, String name, String value) {
    // WebServiceProtocolEnum and WebServiceStyleEnum share this helper, so it is package-private
    // and takes the class c. The options follow getValues order, with labels[i] shown and
    // values[i] posted.
    austin.enum_.Enum[] all = getValues(c);
    String[] labels = new String[all.length];
    String[] values = new String[all.length];
    for (int i = 0; i < all.length; i++) {
      labels[i] = all[i].str;
      values[i] = all[i].db;
    }
    austin.web.webobjects.controls.SelectInputCtrl ctrl = new austin.web.webobjects.controls.SelectInputCtrl(ctx, name, labels, values);
    // Pass a db name as value, because the options' values are db strings, not str labels.
    ctrl.setValue(value);
    return ctrl;
  }
}
