// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgCtmCategorizationMapTable {
  public static void delByCategoryMapId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenCtgCtmCategorizationMap getByCategoryMapId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenCtgCtmCategorizationMap[] getByCompanyId(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int getSequence(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void insertAll(austin.context.AustinContext a0, austin.gendb.GenCtgCtmCategorizationMap a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgCtmCategorizationMapTable() {} /*SKEL*/
}
