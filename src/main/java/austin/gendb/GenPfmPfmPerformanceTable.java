// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenPfmPfmPerformanceTable {
  public static final int INDEX_DEFAULT_VALUE = 1003; /*SKEL*/
  public static austin.gendb.GenPfmPfmPerformance[] getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenPfmPfmPerformanceTable() {} /*SKEL*/
}
