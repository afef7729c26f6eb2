// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectCatalogCatalogExportType implements austin.selectBeans.ISelectBean {
  public SelectCatalogCatalogExportType(austin.context.AustinContext a0, austin.austinBeans.CatalogCatalogExportTypeBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectCatalogCatalogExportType() {} /*SKEL*/
}
