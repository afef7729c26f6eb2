// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class SpecMapType {
  public static final Object CATALOG_CATALOG_MAP_ENUM = null; /*SKEL*/
  public static final Object CATALOG_MARKET_SPEC_MAP_ENUM = null; /*SKEL*/
  public static final Object CATALOG_SPEC_MARKET_SPEC_MAP_ENUM = null; /*SKEL*/
  public static final Object FILE_SPEC_CATALOG_MAP_ENUM = null; /*SKEL*/
  public static final Object FILE_SPEC_CATALOG_SPEC_MAP_ENUM = null; /*SKEL*/
  public static austin.enum_.Enum getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String newDropDown(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SpecMapType() {} /*SKEL*/
}
