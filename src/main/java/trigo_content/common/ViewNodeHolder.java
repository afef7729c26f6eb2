/*
 * Holds only a node id and loads that spec attribute on request; equality and hash both use the
 * id, so two holders of one node count as the same in sets and maps.
 */
package trigo_content.common;

import austin.context.AustinContext;
import trigo_element.common.Node;
import trigo_element.interfaces.INode;

/** A reference to a spec attribute shown by a view. */
public class ViewNodeHolder {
  private final int nodeId;

  public ViewNodeHolder(int nodeId) {
    this.nodeId = nodeId;
  }

  public int getNodeId() {
    return nodeId;
  }

  public INode getNode(AustinContext ctx) {
    return Node.load(ctx, nodeId);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ViewNodeHolder && ((ViewNodeHolder) o).nodeId == nodeId;
  }

  @Override
  public int hashCode() {
    return nodeId;
  }
}
