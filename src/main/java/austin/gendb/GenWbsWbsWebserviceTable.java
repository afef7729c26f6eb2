package austin.gendb;

/**
 * The table twbs_wbs_webservice (read and written by trigo_connectivity.common.WebService): the
 * values the web service detail page starts from (an id of -1: a new web service; the flags are
 * check boxes, "on" when ticked).
 */
public class GenWbsWbsWebserviceTable {
  /**
   * -1 tells the detail page the web service is new.
   */
  public static final int ID_DEFAULT_VALUE = -1;
  public static final String NAME_DEFAULT_VALUE = "";
  public static final String DESC_DEFAULT_VALUE = "";
  /**
   * The db strings of the enum constants.
   */
  public static final String PROTOCOL_DEFAULT_VALUE = austin.enum_.gen.WebServiceProtocolEnum.SOAP_HTTP_ENUM.db;
  public static final String STYLE_DEFAULT_VALUE = austin.enum_.gen.WebServiceStyleEnum.DOCUMENT_LITERAL_ENUM.db;
  /**
   * The check box flags start unticked, as "".
   */
  public static final String STORE_INCOMING_DEFAULT_VALUE = "";
  public static final String STORE_OUTGOING_DEFAULT_VALUE = "";
  public static final String DEPLOYED_DEFAULT_VALUE = "";

  protected GenWbsWbsWebserviceTable() {
  }
}
