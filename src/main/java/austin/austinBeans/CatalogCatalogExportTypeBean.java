/*
 * Holds a picked catalog-to-catalog export kind as an untyped Object; getExportType returns null
 * until setExportType is called.
 */
package austin.austinBeans;

/** A picked kind of catalog-to-catalog export. */
public class CatalogCatalogExportTypeBean implements java.io.Serializable {
    private Object exportType;

    public CatalogCatalogExportTypeBean() {
    }

    public Object getExportType() { return exportType; }
    public void setExportType(Object exportType) { this.exportType = exportType; }
}
