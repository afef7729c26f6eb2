// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class EntryNode {
  public int getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_element.interfaces.INode getNode() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EntryNode() {} /*SKEL*/
}
