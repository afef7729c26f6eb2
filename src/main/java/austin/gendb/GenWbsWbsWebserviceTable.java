// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenWbsWbsWebserviceTable {
  public static final String DEPLOYED_DEFAULT_VALUE = "DEPLOYED_DEFAULT_VALUE"; /*SKEL*/
  public static final String DESC_DEFAULT_VALUE = "DESC_DEFAULT_VALUE"; /*SKEL*/
  public static final int ID_DEFAULT_VALUE = 1006; /*SKEL*/
  public static final String NAME_DEFAULT_VALUE = "NAME_DEFAULT_VALUE"; /*SKEL*/
  public static final String PROTOCOL_DEFAULT_VALUE = "PROTOCOL_DEFAULT_VALUE"; /*SKEL*/
  public static final String STORE_INCOMING_DEFAULT_VALUE = "STORE_INCOMING_DEFAULT_VALUE"; /*SKEL*/
  public static final String STORE_OUTGOING_DEFAULT_VALUE = "STORE_OUTGOING_DEFAULT_VALUE"; /*SKEL*/
  public static final String STYLE_DEFAULT_VALUE = "STYLE_DEFAULT_VALUE"; /*SKEL*/
  protected GenWbsWbsWebserviceTable() {} /*SKEL*/
}
