// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgNodNodeTable {
  public static austin.gendb.ByIdVersion getByIdVersion(austin.context.AustinContext a0, int a1, int a2, int a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgNodNodeTable() {} /*SKEL*/
}
