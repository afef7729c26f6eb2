// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class RequestStatusEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.RequestStatusEnum NEW_ENUM = new RequestStatusEnum(); /*SKEL*/
  public static austin.enum_.Enum getEnumFromDbName(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected RequestStatusEnum() {} /*SKEL*/
}
