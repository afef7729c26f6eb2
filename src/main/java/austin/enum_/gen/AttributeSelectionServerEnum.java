// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class AttributeSelectionServerEnum {
  public int num; /*SKEL*/
  public static austin.enum_.gen.AttributeSelectionServerEnum getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AttributeSelectionServerEnum() {} /*SKEL*/
}
