// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenEvtActActionablesTable {
  public static void delById(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenEvtActActionables getById(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object inst() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenEvtActActionablesTable() {} /*SKEL*/
}
