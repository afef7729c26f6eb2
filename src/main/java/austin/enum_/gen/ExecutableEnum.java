package austin.enum_.gen;

import austin.context.AustinContext;

/**
 * What a job runs: its db value is the scj_executable column. The code that runs each kind is
 * registered in trigo_scheduler.common.ExecutableCache.
 */
public class ExecutableEnum {

  public static final ExecutableEnum SCRIPT_ENUM = new ExecutableEnum(0, "SCRIPT", "Script");
  public static final ExecutableEnum REPORT_ENUM = new ExecutableEnum(1, "REPORT", "Report");
  public static final ExecutableEnum IMPORT_ENUM = new ExecutableEnum(2, "IMPORT", "Import");
  public static final ExecutableEnum EXPORT_ENUM = new ExecutableEnum(3, "EXPORT", "Export");
  public static final ExecutableEnum CCMUPDATEITEMS_ENUM = new ExecutableEnum(4, "CCMUPDATEITEMS", "Hierarchy map item update");

  private static final ExecutableEnum[] ALL = {SCRIPT_ENUM, REPORT_ENUM, IMPORT_ENUM, EXPORT_ENUM, CCMUPDATEITEMS_ENUM};

  public final int num;
  public final String db;
  private final String name;

  private ExecutableEnum(int num, String db, String name) {
    this.num = num;
    this.db = db;
    this.name = name;
  }

  /** The executable whose db value is db; null if none. */
  public static ExecutableEnum getByDb(String db) {
    for (ExecutableEnum e : ALL) {
      if (e.db.equals(db)) {
        return e;
      }
    }
    return null;
  }

  public String toString(AustinContext ctx) {
    return name;
  }

  public String toString() {
    return name;
  }
}
