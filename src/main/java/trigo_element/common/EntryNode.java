package trigo_element.common;

import trigo_element.interfaces.INode;

/** An attribute of an entry: the spec node and the entry's value of it. */
public class EntryNode {
  private final Node node;
  private final String value;

  public EntryNode(Node node, String value) {
    this.node = node;
    this.value = value;
  }

  /** The node id. */
  public int getId() {
    return node.getNodeId();
  }

  public INode getNode() {
    return node;
  }

  public String getValue() {
    return value;
  }

  /**
   * Equality and hash use the node id alone. Two values of one attribute are equal, so a set keeps
   * one per attribute.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof EntryNode && ((EntryNode) o).getId() == getId();
  }

  @Override
  public int hashCode() {
    return getId();
  }
}
