// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgCmcCategmapCategories {
  public GenCtgCmcCategmapCategories(int a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getCategoryId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgCmcCategmapCategories() {} /*SKEL*/
}
