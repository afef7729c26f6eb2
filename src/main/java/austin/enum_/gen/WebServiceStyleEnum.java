package austin.enum_.gen;

/** The SOAP style of a web service (twbs_wbs_webservice.wbs_style). */
public class WebServiceStyleEnum extends austin.enum_.NonLocalizedEnum {
  public static final WebServiceStyleEnum DOCUMENT_LITERAL_ENUM = new WebServiceStyleEnum(0, "DOCUMENT_LITERAL", "Document/literal");
  public static final WebServiceStyleEnum RPC_ENCODED_ENUM = new WebServiceStyleEnum(1, "RPC_ENCODED", "RPC/encoded");

  protected WebServiceStyleEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** a drop-down of the styles named name, with value selected */
  public static austin.web.webobjects.controls.SelectInputCtrl newDropDown(austin.context.AustinContext ctx, String name, String value) {
    // This is the same helper as the protocol drop-downs. value should be a db name such as
    // RPC_ENCODED, since option values are db names.
    return MsgQueueProtocolEnum.dropDown(ctx, WebServiceStyleEnum.class, name, value);
  }
}
