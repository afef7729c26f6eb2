package austin.enum_.gen;

/**
 * What a job runs: its db value is the scj_executable column. The code that runs each kind is
 * registered in trigo_scheduler.common.ExecutableCache.
 */
public class ExecutableEnum extends austin.enum_.Enum {

  public static final ExecutableEnum SCRIPT_ENUM = new ExecutableEnum(0, "SCRIPT", "Script");
  public static final ExecutableEnum REPORT_ENUM = new ExecutableEnum(1, "REPORT", "Report");
  public static final ExecutableEnum IMPORT_ENUM = new ExecutableEnum(2, "IMPORT", "Import");
  public static final ExecutableEnum EXPORT_ENUM = new ExecutableEnum(3, "EXPORT", "Export");
  public static final ExecutableEnum CCMUPDATEITEMS_ENUM = new ExecutableEnum(4, "CCMUPDATEITEMS", "Hierarchy map item update");
  public static final ExecutableEnum ENVIMPORT_ENUM = new ExecutableEnum(5, "ENVIMPORT", "Environment import");

  /**
   * The constructor is private, so these six are the only executables. A new kind needs a constant
   * here and, per the class note, its code registered in ExecutableCache.
   */
  private ExecutableEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** The executable whose db value is db; null if none. */
  public static ExecutableEnum getByDb(String db) {
    return (ExecutableEnum) getEnumByDb(ExecutableEnum.class, db);
  }
}
