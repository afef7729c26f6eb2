// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class AttrGroupCache {
  public static trigo_element.interfaces.ICache getInstance() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AttrGroupCache() {} /*SKEL*/
}
