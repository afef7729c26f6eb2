package austin.enum_.gen;

/**
 * Folders of the program: str is the folder, relative, ending with '/'. The script folders are
 * docstore folders; TMP_DIR is a folder under the company's supplier base directory.
 */
public class DirectoriesEnum extends austin.enum_.NonLocalizedEnum {
  public static final DirectoriesEnum TMP_DIR_ENUM = new DirectoriesEnum(0, "TMP", "tmp/");
  /**
   * The TRIGGER, CATALOG_PREVIEW, ENTRY_PREVIEW and QMSG_PROCESSOR kinds in ScriptTypeEnum copy
   * their folder from these str values. Editing one changes that kind's getDir().
   */
  public static final DirectoriesEnum TRIGGER_SCRIPTS_DIR_ENUM = new DirectoriesEnum(1, "TRIGGER_SCRIPTS", "scripts/triggers/");
  public static final DirectoriesEnum CATALOG_PREVIEW_SCRIPTS_DIR_ENUM = new DirectoriesEnum(2, "CATALOG_PREVIEW_SCRIPTS", "scripts/catalog_preview/");
  public static final DirectoriesEnum ENTRY_PREVIEW_SCRIPTS_DIR_ENUM = new DirectoriesEnum(3, "ENTRY_PREVIEW_SCRIPTS", "scripts/entry_preview/");
  public static final DirectoriesEnum QMSG_PROCESSOR_SCRIPTS_DIR_ENUM = new DirectoriesEnum(4, "QMSG_PROCESSOR_SCRIPTS", "scripts/queue_processors/");

  protected DirectoriesEnum(int num, String db, String str) {
    super(num, db, str);
  }
}
