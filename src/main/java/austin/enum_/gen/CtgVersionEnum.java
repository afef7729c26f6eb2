// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class CtgVersionEnum {
  public static austin.enum_.gen.CtgVersionEnum getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String toString(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CtgVersionEnum() {} /*SKEL*/
}
