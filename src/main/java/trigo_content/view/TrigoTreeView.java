// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.view;

public class TrigoTreeView {
  public static trigo_content.common.EntryDataGatherer.OutputData browseCategory(austin.context.AustinContext a0, java.io.Writer a1, trigo_content.interfaces.ICategoryTree a2, int a3, trigo_content.interfaces.ICatalog a4, int a5, boolean a6, trigo_content.interfaces.ISelection a7, boolean a8, int a9, int a10, boolean a11) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected TrigoTreeView() {} /*SKEL*/
}
