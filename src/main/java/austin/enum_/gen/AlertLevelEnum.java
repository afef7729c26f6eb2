package austin.enum_.gen;

/**
 * Levels of alerts and actionables (db is the tevt_act_actionables.act_level value and the level
 * EventXML gives each event type): information, warning, error, system (the program's own
 * notices, e.g. an alert e-mail that could not be sent) and actionable (waits for the user to act).
 */
public class AlertLevelEnum extends austin.enum_.Enum {
  /**
   * Numbers run 0 to 4 in declaration order.
   */
  public static final AlertLevelEnum INFORMATION_ENUM = new AlertLevelEnum(0, "INFO", "Information");
  public static final AlertLevelEnum WARNING_ENUM = new AlertLevelEnum(1, "WARNING", "Warning");
  public static final AlertLevelEnum ERROR_ENUM = new AlertLevelEnum(2, "ERROR", "Error");
  public static final AlertLevelEnum SYSTEM_ENUM = new AlertLevelEnum(3, "SYSTEM", "System");
  public static final AlertLevelEnum ACTIONABLE_ENUM = new AlertLevelEnum(4, "ACT", "Actionable");

  protected AlertLevelEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** The level whose db value is db; INFORMATION_ENUM when none is. */
  public static AlertLevelEnum getEnumFromDbName(Object db) {
    AlertLevelEnum e = (AlertLevelEnum) getEnumByDb(AlertLevelEnum.class, db);
    // A null or unknown level falls back to INFORMATION_ENUM, so callers never get null.
    return e == null ? INFORMATION_ENUM : e;
  }
}
