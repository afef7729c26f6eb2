// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class RequestTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.RequestTypeEnum SYNDICATION_ENUM = new RequestTypeEnum(); /*SKEL*/
  protected RequestTypeEnum() {} /*SKEL*/
}
