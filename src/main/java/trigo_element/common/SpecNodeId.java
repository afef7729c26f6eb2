package trigo_element.common;

/** A spec attribute named by its spec id and node id. */
public class SpecNodeId {
  private final int specId;
  private final int nodeId;

  /**
   * This is a plain pair with no equals or hashCode, so two instances with the same ids are
   * different keys.
   */
  public SpecNodeId(int specId, int nodeId) {
    this.specId = specId;
    this.nodeId = nodeId;
  }

  public int getNodeId() {
    return nodeId;
  }

  public int getSpecId() {
    return specId;
  }
}
