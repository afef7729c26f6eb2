// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class MutableLookupTable {
  public static void updateLkpTimestamp(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected MutableLookupTable() {} /*SKEL*/
}
