// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenPfmPfiPerfIndexTable {
  public static austin.gendb.GenPfmPfiPerfIndex[] getAll(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenPfmPfiPerfIndexTable() {} /*SKEL*/
}
