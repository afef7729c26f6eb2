package austin.enum_.gen;

/** States of an approval request (req_status); a NEW request holds what waits for it. */
public class RequestStatusEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.RequestStatusEnum NEW_ENUM = new RequestStatusEnum(0, "NEW", "New");
  public static final austin.enum_.gen.RequestStatusEnum APPROVED_ENUM = new RequestStatusEnum(1, "APPROVED", "Approved");
  public static final austin.enum_.gen.RequestStatusEnum REJECTED_ENUM = new RequestStatusEnum(2, "REJECTED", "Rejected");

  protected RequestStatusEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** The status whose db value is db; null if none. */
  public static austin.enum_.Enum getEnumFromDbName(Object db) {
    // db is declared Object, and the result is the base Enum type. Cast it to use it as a
    // RequestStatusEnum.
    return getEnumByDb(RequestStatusEnum.class, db);
  }
}
