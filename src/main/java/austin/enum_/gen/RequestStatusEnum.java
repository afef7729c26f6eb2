package austin.enum_.gen;

/** States of an approval request (tapp_req_request.req_status). */
public class RequestStatusEnum extends austin.enum_.Enum {
  public static final RequestStatusEnum NEW_ENUM = new RequestStatusEnum(0, "NEW", "New");

  /** The state of that db name, or null. */
  public static austin.enum_.Enum getEnumFromDbName(Object db) {
    return getEnumByDb(RequestStatusEnum.class, db);
  }

  protected RequestStatusEnum(int num, String db, String str) { super(num, db, str); }
}
