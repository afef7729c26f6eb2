// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class CtgViewMgr {
  public void cleanCacheForSubView(Object a0, int a1, int a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void delById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.ICtgView getById(trigo_content.interfaces.ICatalog a0, int a1, austin.enum_.Enum a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.ICtgView getById(trigo_content.interfaces.ICategoryTree a0, int a1, austin.enum_.gen.CatalogViewEnum a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.ICtgView getById(trigo_element.interfaces.IContainer a0, int a1, austin.enum_.gen.CatalogViewEnum a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.ICtgView getDefault(trigo_content.interfaces.ICatalog a0, austin.enum_.Enum a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CtgViewMgr() {} /*SKEL*/
}
