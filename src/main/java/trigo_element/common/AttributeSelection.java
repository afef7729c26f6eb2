// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class AttributeSelection {
  public AttributeSelection(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getNodesQueryStr(String a0, boolean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSpecsQueryStr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isSpecOnly() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AttributeSelection() {} /*SKEL*/
}
