// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class CatalogCatalogExportTypeBean {
  public Object getExportType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CatalogCatalogExportTypeBean() {} /*SKEL*/
}
