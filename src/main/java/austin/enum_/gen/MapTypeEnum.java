/*
 * A single map kind, item-to-category, keyed by the db code ICM.
 */
package austin.enum_.gen;

/** Kinds of entry-to-entry maps. */
public class MapTypeEnum extends austin.enum_.Enum {
  public static final MapTypeEnum ICM_ENUM = new MapTypeEnum(0, "ICM", "Item category map");

  protected MapTypeEnum(int num, String db, String str) { super(num, db, str); }
}
