package austin.enum_.gen;

/** Kinds of approval requests (tapp_req_request.req_type). */
public class RequestTypeEnum extends austin.enum_.Enum {
  /** Approval of a generated file's distribution. */
  public static final RequestTypeEnum SYNDICATION_ENUM = new RequestTypeEnum(0, "SYNDICATION", "Syndication");

  /**
   * SYNDICATION is the only request kind. Its db name is what req_type holds.
   */
  protected RequestTypeEnum(int num, String db, String str) { super(num, db, str); }
}
