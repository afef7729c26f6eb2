package austin.enum_.gen;

/**
 * What happened to a docstore document, as kept in its audit trail.
 */
public class DocAuditTypeEnum extends austin.enum_.NonLocalizedEnum {
  /**
   * db is a single letter stored in the trail. Each letter must stay unique, or getEnumFromDbName
   * cannot tell the events apart.
   */
  public static final DocAuditTypeEnum CREATE_ENUM = new DocAuditTypeEnum(0, "C", "Create");
  public static final DocAuditTypeEnum READ_ENUM = new DocAuditTypeEnum(1, "R", "Read");
  public static final DocAuditTypeEnum WRITE_ENUM = new DocAuditTypeEnum(2, "W", "Write");
  public static final DocAuditTypeEnum DELETE_ENUM = new DocAuditTypeEnum(3, "D", "Delete");

  protected DocAuditTypeEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** the value stored as db, or null */
  public static Object getEnumFromDbName(Object db) {
    return getEnumByDb(DocAuditTypeEnum.class, db);
  }
}
