// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class AttrValue {
  public static austin.enum_.gen.DbTypeEnum getDbTypeFor(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AttrValue() {} /*SKEL*/
}
