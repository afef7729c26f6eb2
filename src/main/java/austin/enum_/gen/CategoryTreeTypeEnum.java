/*
 * Two category tree kinds: CATEGORY_TREE, shown as Hierarchy, and ORGANIZATION_TREE, shown as
 * Organization; both register with the base Enum.
 */
package austin.enum_.gen;

/** Kinds of category trees (tctg_ctr_category_tree.ctr_type). */
public class CategoryTreeTypeEnum extends austin.enum_.Enum {
  public static final CategoryTreeTypeEnum CATEGORY_TREE_ENUM = new CategoryTreeTypeEnum(0, "CATEGORY_TREE", "Hierarchy");
  public static final CategoryTreeTypeEnum ORGANIZATION_TREE_ENUM = new CategoryTreeTypeEnum(1, "ORGANIZATION_TREE", "Organization");

  protected CategoryTreeTypeEnum(int num, String db, String str) { super(num, db, str); }
}
