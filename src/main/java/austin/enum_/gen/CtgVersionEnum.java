/*
 * Four catalog version kinds registered with the base Enum and looked up by db name.
 */
package austin.enum_.gen;

/** Kinds of catalog versions (tctg_ver_version.ver_type). */
public class CtgVersionEnum extends austin.enum_.Enum {
  public static final CtgVersionEnum ORIGINAL_ENUM = new CtgVersionEnum(0, "ORIGINAL", "Original");
  public static final CtgVersionEnum ITEM_SAVE_ENUM = new CtgVersionEnum(1, "ITEM_SAVE", "Item saved");
  public static final CtgVersionEnum ITEM_DELETE_ENUM = new CtgVersionEnum(2, "ITEM_DELETE", "Item deleted");
  public static final CtgVersionEnum BACKUP_ENUM = new CtgVersionEnum(3, "BACKUP", "Backup");

  protected CtgVersionEnum(int num, String db, String str) { super(num, db, str); }

  /**
   * Falls back to ORIGINAL_ENUM for a null or unknown name, so callers never get null: "BACKUP"
   * gives BACKUP_ENUM, "X" gives ORIGINAL_ENUM.
   */
  public static CtgVersionEnum getEnumFromDbName(String db) {
    CtgVersionEnum e = (CtgVersionEnum) getEnumByDb(CtgVersionEnum.class, db);
    return e == null ? ORIGINAL_ENUM : e;
  }
}
