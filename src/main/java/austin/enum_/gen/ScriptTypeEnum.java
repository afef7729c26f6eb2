package austin.enum_.gen;

/**
 * Kinds of scripts; each kind keeps its scripts in a docstore folder (getDir()), the script's
 * name being the document's name there.
 */
public class ScriptTypeEnum extends austin.enum_.Enum {
  public static final ScriptTypeEnum TRIGGER_ENUM = new ScriptTypeEnum(1, "TRIGGER", "Trigger script", DirectoriesEnum.TRIGGER_SCRIPTS_DIR_ENUM.str);
  /**
   * TRIGO_APP, CATALOG_EXPORT and REPORT name their folder here. The others reuse DirectoriesEnum
   * str values, so their folders change with that class.
   */
  public static final ScriptTypeEnum TRIGO_APP_ENUM = new ScriptTypeEnum(2, "TRIGO_APP", "Application script", "scripts/applications/");
  public static final ScriptTypeEnum CATALOG_PREVIEW_ENUM = new ScriptTypeEnum(3, "CATALOG_PREVIEW", "Catalog preview script", DirectoriesEnum.CATALOG_PREVIEW_SCRIPTS_DIR_ENUM.str);
  public static final ScriptTypeEnum ENTRY_PREVIEW_ENUM = new ScriptTypeEnum(4, "ENTRY_PREVIEW", "Entry preview script", DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str);
  public static final ScriptTypeEnum QMSG_PROCESSOR_ENUM = new ScriptTypeEnum(5, "QMSG_PROCESSOR", "Queue message processor script", DirectoriesEnum.QMSG_PROCESSOR_SCRIPTS_DIR_ENUM.str);
  /** scripts a catalog-to-catalog export runs on each item it copies */
  public static final ScriptTypeEnum CATALOG_EXPORT_ENUM = new ScriptTypeEnum(20, "CATALOG_EXPORT", "Catalog export script", "scripts/catalog_export/");
  /** report scripts (the report console sends script_type 18) */
  public static final ScriptTypeEnum REPORT_ENUM = new ScriptTypeEnum(18, "REPORT", "Report script", "scripts/reports/");

  private final String dir;

  protected ScriptTypeEnum(int num, String db, String str, String dir) {
    super(num, db, str);
    this.dir = dir;
  }

  /** the docstore folder of this kind of script, relative, ending with '/' */
  public String getDir() {
    return dir;
  }

  /** the kind with that number, or null */
  public static ScriptTypeEnum getByNum(int num) {
    // num values are 1 to 5, 18 and 20, with no 0. For example, getByNum(18) gives REPORT_ENUM,
    // and numbers in the gaps match no constant.
    return (ScriptTypeEnum) getEnumByNum(ScriptTypeEnum.class, num);
  }

  public static ScriptTypeEnum[] getAll() {
    austin.enum_.Enum[] all = getValues(ScriptTypeEnum.class);
    ScriptTypeEnum[] types = new ScriptTypeEnum[all.length];
    // This copies the base-class array into a typed one. arraycopy throws ArrayStoreException if
    // an element is not a ScriptTypeEnum.
    System.arraycopy(all, 0, types, 0, all.length);
    return types;
  }
}
