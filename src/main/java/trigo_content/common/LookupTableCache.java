// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class LookupTableCache {
  public static trigo_element.interfaces.ICache getInstance() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected LookupTableCache() {} /*SKEL*/
}
