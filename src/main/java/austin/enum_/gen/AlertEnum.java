package austin.enum_.gen;

/** Whether an alert is enabled: db is the tevt_ald_alert_description.ald_enabled value. */
public class AlertEnum extends austin.enum_.Enum {
  /**
   * "E" and "D" are the stored column values; changing them leaves existing rows unmatched.
   */
  public static final AlertEnum ENABLED_ENUM = new AlertEnum(0, "E", "Enabled");
  public static final AlertEnum DISABLE_ENUM = new AlertEnum(1, "D", "Disabled");

  protected AlertEnum(int num, String db, String str) {
    super(num, db, str);
  }
}
