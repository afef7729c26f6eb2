package austin.gendb;

/** A row of tctg_tpa_tabbed_pane_attr: an attribute group of a tab. */
public class GenCtgTpaTabbedPaneAttr {
  private final int attrGroupId;

  public GenCtgTpaTabbedPaneAttr(int attrGroupId) {
    this.attrGroupId = attrGroupId;
  }

  /** The group id (Integer). */
  public Object getAttrGroupId() {
    // The int is autoboxed, so callers always receive an Integer, never null.
    return attrGroupId;
  }
}
