// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class CtgTab {
  public CtgTab(austin.context.AustinContext a0, String a1, trigo_content.interfaces.ICtgView a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void deleteTab() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.List getSelectedAttrGroupsSet() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getTabName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void moveTabDown() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void moveTabUp() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setOrderedAttrGroupList(java.util.ArrayList a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setTabName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CtgTab() {} /*SKEL*/
}
