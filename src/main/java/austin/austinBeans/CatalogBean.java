/*
 * Wraps a picked catalog, which stays null until it is set.
 */
package austin.austinBeans;

import trigo_content.interfaces.ICatalog;

/** A picked catalog. */
public class CatalogBean implements java.io.Serializable {
    private ICatalog bean;

    public CatalogBean() {
    }

    public CatalogBean(ICatalog bean) {
        this.bean = bean;
    }

    public ICatalog getBean() { return bean; }
    public void setBean(ICatalog bean) { this.bean = bean; }
    /**
     * Reads the name from the catalog, and answers "" rather than failing while none is set.
     */
    public String getName() { return bean == null ? "" : bean.getName(); }
}
