// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class ObjectCacheType {
  public static final austin.enum_.Enum SPEC_ENUM = null; /*SKEL*/
  public static Object getDbNames() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.enum_.Enum getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object getStrValues(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ObjectCacheType() {} /*SKEL*/
}
