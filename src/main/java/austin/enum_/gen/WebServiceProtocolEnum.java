package austin.enum_.gen;

/** The protocol a web service is called with (twbs_wbs_webservice.wbs_protocol). */
public class WebServiceProtocolEnum extends austin.enum_.NonLocalizedEnum {
  public static final WebServiceProtocolEnum SOAP_HTTP_ENUM = new WebServiceProtocolEnum(0, "SOAP_HTTP", "SOAP over HTTP");

  protected WebServiceProtocolEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** a drop-down of the protocols named name, with value selected */
  public static austin.web.webobjects.controls.SelectInputCtrl newDropDown(austin.context.AustinContext ctx, String name, String value) {
    // This reuses MsgQueueProtocolEnum's package-private helper: labels are str, option values are
    // db, and value is preselected.
    return MsgQueueProtocolEnum.dropDown(ctx, WebServiceProtocolEnum.class, name, value);
  }
}
