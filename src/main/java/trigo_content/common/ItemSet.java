// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class ItemSet {
  public ItemSet(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1, trigo_content.common.Item[] a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ItemSet() {} /*SKEL*/
}
