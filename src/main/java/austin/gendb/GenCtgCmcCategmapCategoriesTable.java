// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgCmcCategmapCategoriesTable {
  public static void delByCategoryId(austin.context.AustinContext a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void delByDetailId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenCtgCmcCategmapCategories getByCategoryId(austin.context.AustinContext a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenCtgCmcCategmapCategories[] getByDetailId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void insert(austin.context.AustinContext a0, austin.gendb.GenCtgCmcCategmapCategories a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgCmcCategmapCategoriesTable() {} /*SKEL*/
}
