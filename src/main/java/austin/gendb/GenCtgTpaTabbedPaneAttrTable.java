// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgTpaTabbedPaneAttrTable {
  public static austin.gendb.GenCtgTpaTabbedPaneAttr[] getByTabId(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgTpaTabbedPaneAttrTable() {} /*SKEL*/
}
