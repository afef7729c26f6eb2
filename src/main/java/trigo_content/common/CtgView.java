// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class CtgView implements trigo_content.interfaces.ICtgView {
  public CtgView(austin.context.AustinContext a0, String a1, trigo_content.interfaces.ICatalog a2, austin.enum_.gen.CatalogViewEnum a3, Object a4, java.util.HashMap a5, Object a6, boolean a7) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public CtgView(austin.context.AustinContext a0, String a1, trigo_content.interfaces.ICategoryTree a2, austin.enum_.gen.CatalogViewEnum a3, Object a4, java.util.HashMap a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public CtgView(austin.context.AustinContext a0, int a1, String a2, trigo_content.interfaces.ICatalog a3, Object a4, Object a5, java.util.HashMap a6, Object a7, boolean a8) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public CtgView(austin.context.AustinContext a0, int a1, String a2, trigo_content.interfaces.ICategoryTree a3, Object a4, Object a5, java.util.HashMap a6, Object a7, boolean a8) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addCtgTab(trigo_content.common.CtgTab a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getHmAttrGroupHolder() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.HashMap getHmHolderToValue() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getListofAttrGroupIds() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.common.CtgTab getTabById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getViewId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void tabsToDB() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void toDB(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CtgView() {} /*SKEL*/
}
