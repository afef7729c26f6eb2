// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgCtgCatalogTable {
  public static Object getById(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgCtgCatalogTable() {} /*SKEL*/
}
