// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class SpecNodeId {
  public int getNodeId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getSpecId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SpecNodeId() {} /*SKEL*/
}
