// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class CategoryTreeTypeEnum {
  public static final austin.enum_.gen.CategoryTreeTypeEnum ORGANIZATION_TREE_ENUM = new CategoryTreeTypeEnum(); /*SKEL*/
  protected CategoryTreeTypeEnum() {} /*SKEL*/
}
