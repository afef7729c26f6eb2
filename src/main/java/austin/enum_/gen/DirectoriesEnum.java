// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class DirectoriesEnum extends austin.enum_.NonLocalizedEnum {
  public static final austin.enum_.gen.DirectoriesEnum CATALOG_PREVIEW_SCRIPTS_DIR_ENUM = new DirectoriesEnum(); /*SKEL*/
  public static final austin.enum_.gen.DirectoriesEnum ENTRY_PREVIEW_SCRIPTS_DIR_ENUM = new DirectoriesEnum(); /*SKEL*/
  public static final austin.enum_.gen.DirectoriesEnum QMSG_PROCESSOR_SCRIPTS_DIR_ENUM = new DirectoriesEnum(); /*SKEL*/
  public static final austin.enum_.gen.DirectoriesEnum TMP_DIR_ENUM = new DirectoriesEnum(); /*SKEL*/
  public static final austin.enum_.gen.DirectoriesEnum TRIGGER_SCRIPTS_DIR_ENUM = new DirectoriesEnum(); /*SKEL*/
  protected DirectoriesEnum() {} /*SKEL*/
}
