/*
 * Two per-user setting names; the start-page setting is labelled Start page while
 * TRIGO_APPLICATIONS_AS_START_PAGE is the name kept as db.
 */
package austin.enum_.gen;

/** Per-user settings; db is the setting name. */
public class UserSettingEnum extends austin.enum_.Enum {
  public static final UserSettingEnum TABLE_ROWS_PER_PAGE_ENUM = new UserSettingEnum(0, "TABLE_ROWS_PER_PAGE", "Table rows per page");
  public static final UserSettingEnum TRIGO_APPLICATIONS_AS_START_PAGE_ENUM = new UserSettingEnum(1, "TRIGO_APPLICATIONS_AS_START_PAGE", "Start page");

  protected UserSettingEnum(int num, String db, String str) { super(num, db, str); }
}
