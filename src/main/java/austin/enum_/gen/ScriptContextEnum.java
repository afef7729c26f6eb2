/*
 * Constants naming the variables a script receives: the db field is the exact lower-case variable
 * name (ctx, out, err, item and so on) and str is a label.
 */
package austin.enum_.gen;

/**
 * Names of the variables callers hand to a script (db is the variable's name).
 */
public class ScriptContextEnum extends austin.enum_.Enum {
  public static final ScriptContextEnum CTX_ENUM = new ScriptContextEnum(0, "ctx", "Context");
  public static final ScriptContextEnum OUT_ENUM = new ScriptContextEnum(1, "out", "Output");
  public static final ScriptContextEnum ERR_ENUM = new ScriptContextEnum(2, "err", "Errors");
  public static final ScriptContextEnum WRN_ENUM = new ScriptContextEnum(3, "wrn", "Warnings");
  public static final ScriptContextEnum ITEMS_ENUM = new ScriptContextEnum(4, "items", "Item sets");
  public static final ScriptContextEnum CTG_ENUM = new ScriptContextEnum(5, "ctg", "Catalog");
  /**
   * The db names entry and message are shorter than the constant names CURRENT_ENTRY and
   * CURRENT_MESSAGE.
   */
  public static final ScriptContextEnum CURRENT_ENTRY_ENUM = new ScriptContextEnum(6, "entry", "Current entry");
  public static final ScriptContextEnum CURRENT_MESSAGE_ENUM = new ScriptContextEnum(7, "message", "Current message");
  /**
   * ITEM_ENUM takes number 9 while the dst constant below keeps 8, so numbers do not follow
   * declaration order; the numbers 0 to 9 are all taken here, so a new constant needs another.
   */
  public static final ScriptContextEnum ITEM_ENUM = new ScriptContextEnum(9, "item", "Item");
  /** the destination attributes of a spec map rule: dst["path"] */
  public static final ScriptContextEnum SPECMAP_SCRIPT_DEST_ATTRIB_ENUM = new ScriptContextEnum(8, "dst", "Destination attributes");

  protected ScriptContextEnum(int num, String db, String str) {
    super(num, db, str);
  }
}
