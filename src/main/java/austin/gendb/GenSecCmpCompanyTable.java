// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecCmpCompanyTable {
  public static final Object COMPANY_ID_DEFAULT_VALUE = null; /*SKEL*/
  public static austin.gendb.GenSecCmpCompany[] getAllOrderByTypeName(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.gendb.GenSecCmpCompany getByCode(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecCmpCompanyTable() {} /*SKEL*/
}
