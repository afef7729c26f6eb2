// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenQueMsgMessageTable {
  public static austin.gendb.GenQueMsgMessage getByCompanyAndId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenQueMsgMessageTable() {} /*SKEL*/
}
