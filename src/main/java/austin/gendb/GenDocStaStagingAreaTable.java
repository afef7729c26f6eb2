// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenDocStaStagingAreaTable {
  public static austin.gendb.GenDocStaStagingArea[] getByCmpId(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenDocStaStagingAreaTable() {} /*SKEL*/
}
