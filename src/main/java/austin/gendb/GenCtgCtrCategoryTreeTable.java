// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgCtrCategoryTreeTable {
  public static trigo_element.common.DbContainer getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgCtrCategoryTreeTable() {} /*SKEL*/
}
