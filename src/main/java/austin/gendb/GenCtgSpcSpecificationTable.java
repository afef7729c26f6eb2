// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgSpcSpecificationTable {
  public static austin.gendb.GenCtgSpcSpecification[] getByCompany(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgSpcSpecificationTable() {} /*SKEL*/
}
