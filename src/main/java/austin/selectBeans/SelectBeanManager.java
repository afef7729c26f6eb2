// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectBeanManager {
  public SelectBeanManager(austin.context.AustinContext a0, javax.servlet.http.HttpServletRequest a1, int a2, String a3, String a4, boolean a5, austin.selectBeans.ISelectBean[] a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getIndexForBean(austin.selectBeans.SelectCatalogCatalogExportType a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getIndexForBean(austin.selectBeans.SelectCtg a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getIndexForBean(austin.selectBeans.SelectCtgSelection a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getIndexForBean(austin.selectBeans.SelectCtgVersion a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getIndexForBean(austin.selectBeans.SelectDiffType a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getIndexForBean(austin.selectBeans.SelectScript a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getIndexForBean(austin.selectBeans.SelectScriptInputParamsValues a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getIndexForBean(austin.selectBeans.SelectSearchParameters a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getSequence() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void hideBean(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isBeanSelected(austin.selectBeans.ISelectBean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isComplete() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isCurrentSequence(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String render(int a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setSequence(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void showBean(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectBeanManager() {} /*SKEL*/
}
