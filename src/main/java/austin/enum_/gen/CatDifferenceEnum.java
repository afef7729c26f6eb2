// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class CatDifferenceEnum {
  public String num; /*SKEL*/
  public static austin.enum_.gen.CatDifferenceEnum getEnumFromIntValue(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String toString(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CatDifferenceEnum() {} /*SKEL*/
}
