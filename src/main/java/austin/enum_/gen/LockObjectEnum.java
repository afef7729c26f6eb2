/*
 * Two kinds of lockable object; the hierarchy kind keeps the db code CATEGORY_TREE while its label
 * reads Hierarchy.
 */
package austin.enum_.gen;

/** Kinds of lockable objects. */
public class LockObjectEnum extends austin.enum_.Enum {
  public static final LockObjectEnum ITEM_ENUM = new LockObjectEnum(0, "ITEM", "Item");
  public static final LockObjectEnum CATEGORY_TREE_ENUM = new LockObjectEnum(1, "CATEGORY_TREE", "Hierarchy");

  protected LockObjectEnum(int num, String db, String str) { super(num, db, str); }
}
