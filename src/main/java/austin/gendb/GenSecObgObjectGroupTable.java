// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecObgObjectGroupTable {
  public static austin.gendb.GenSecObgObjectGroup[] getAll(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenSecObgObjectGroup getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecObgObjectGroupTable() {} /*SKEL*/
}
