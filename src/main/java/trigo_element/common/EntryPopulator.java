// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class EntryPopulator {
  public EntryPopulator(austin.context.AustinContext a0, boolean a1, boolean a2, boolean a3, boolean a4, boolean a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void populateEntry(trigo_content.interfaces.IItem a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EntryPopulator() {} /*SKEL*/
}
