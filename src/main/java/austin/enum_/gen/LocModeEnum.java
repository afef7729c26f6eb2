package austin.enum_.gen;

/** How a distribution sends a file: its db value is the dis_type column. */
public class LocModeEnum extends austin.enum_.Enum {
  /** upload to an FTP server (user, password, host, folder) */
  public static final LocModeEnum FTP_ENUM = new LocModeEnum(0, "FTP", "Ftp");
  /** e-mail to an address */
  public static final LocModeEnum EMAIL_ENUM = new LocModeEnum(1, "EMAIL", "Email");
  /** HTTP post to a URL with a content type */
  public static final LocModeEnum HTTP_POST_ENUM = new LocModeEnum(2, "HTTP_POST", "Http Post");
  /** where partners put files for the program (not sent to) */
  public static final LocModeEnum INCOMING_FTP_ENUM = new LocModeEnum(4, "INCOMING_FTP", "Incoming Ftp");
  /**
   * num skips 3 and 5, so num is not a dense index running from 0 to the count of modes.
   */
  public static final LocModeEnum STAGING_AREA_ENUM = new LocModeEnum(6, "STAGING_AREA", "Staging Area");

  protected LocModeEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** The mode whose db value is db; null if none. */
  public static austin.enum_.Enum getEnumFromDbName(Object db) {
    // db is declared Object, and the result is the base Enum type. Cast it to use it as a
    // LocModeEnum.
    return getEnumByDb(LocModeEnum.class, db);
  }
}
