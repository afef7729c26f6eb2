package austin.enum_.gen;

/** Where a data source's file comes from: its db value is the dso_protocol column. */
public class DataSourceTypeEnum extends austin.enum_.Enum {
  /** a file of the document store (details: its path) */
  public static final DataSourceTypeEnum DOC_STORE_ENUM = new DataSourceTypeEnum(0, "DOC_STORE", "Document Store");
  /** a file pulled from a server (details: its ftp:// or http:// URL) */
  public static final DataSourceTypeEnum PULL_FTP_ENUM = new DataSourceTypeEnum(1, "PULL_FTP", "Pull from FTP or HTTP");
  /** a file a user uploads from the web browser */
  public static final DataSourceTypeEnum PUSH_WWW_ENUM = new DataSourceTypeEnum(2, "PUSH_WWW", "Push from Web Browser");
  public static final DataSourceTypeEnum STAGING_AREA_ENUM = new DataSourceTypeEnum(3, "STAGING_AREA", "Staging Area");

  protected DataSourceTypeEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** The type whose db value is db; null if none. */
  public static Object getEnumFromDbName(Object db) {
    // Returns Object, so callers cast. The lookup compares text, so any object whose toString is
    // the protocol matches.
    return getEnumByDb(DataSourceTypeEnum.class, db);
  }
}
