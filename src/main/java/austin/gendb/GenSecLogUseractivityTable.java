// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecLogUseractivityTable {
  public static void delByUser(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenSecLogUseractivity[] getByUser(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void insert(austin.context.AustinContext a0, austin.gendb.GenSecLogUseractivity a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecLogUseractivityTable() {} /*SKEL*/
}
