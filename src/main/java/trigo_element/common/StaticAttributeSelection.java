// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class StaticAttributeSelection {
  public StaticAttributeSelection(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_element.common.SpecNodeId getFirstSpecNodeAdded() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected StaticAttributeSelection() {} /*SKEL*/
}
