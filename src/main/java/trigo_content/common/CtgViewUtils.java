package trigo_content.common;

import java.util.ArrayList;

/** Helpers of views. */
public class CtgViewUtils {
  protected CtgViewUtils() {
  }

  /** The leaf attributes of a list of nodes (the specs here have no grouping nodes: the list itself). */
  public static ArrayList splitNodes(ArrayList nodes) {
    // Returns a copy, so changing the result leaves the argument as it is.
    return new ArrayList(nodes);
  }
}
