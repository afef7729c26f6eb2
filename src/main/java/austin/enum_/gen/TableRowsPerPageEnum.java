package austin.enum_.gen;

/** Tables whose rows per page are a setting (db: the setting's name). */
public class TableRowsPerPageEnum extends austin.enum_.Enum {
  /**
   * db is the full setting name, specs_console_rows_per_page, not a short code.
   */
  public static final TableRowsPerPageEnum SPECS_CONSOLE_ENUM = new TableRowsPerPageEnum(0, "specs_console_rows_per_page", "Specs Console");

  protected TableRowsPerPageEnum(int num, String db, String str) { super(num, db, str); }
}
