// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgTpaTabbedPaneAttr {
  public Object getAttrGroupId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgTpaTabbedPaneAttr() {} /*SKEL*/
}
