// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class DiffTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.DiffTypeEnum ALL_ENUM = new DiffTypeEnum(); /*SKEL*/
  public static austin.enum_.gen.DiffTypeEnum getEnumFromIntValue(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DiffTypeEnum() {} /*SKEL*/
}
