// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class ViewNodeHolder {
  public trigo_element.interfaces.INode getNode(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ViewNodeHolder() {} /*SKEL*/
}
