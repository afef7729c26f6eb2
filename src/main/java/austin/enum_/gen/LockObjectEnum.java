// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class LockObjectEnum {
  public static final austin.enum_.gen.LockObjectEnum CATEGORY_TREE_ENUM = new LockObjectEnum(); /*SKEL*/
  public static final austin.enum_.gen.LockObjectEnum ITEM_ENUM = new LockObjectEnum(); /*SKEL*/
  protected LockObjectEnum() {} /*SKEL*/
}
