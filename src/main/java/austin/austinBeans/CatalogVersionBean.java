/*
 * Holds a picked catalog version's id and name, -1 and "" until set; a null name is stored as "".
 */
package austin.austinBeans;

/** A picked catalog version (id and name). */
public class CatalogVersionBean implements java.io.Serializable {
    private int id = -1;
    private String name = "";

    public CatalogVersionBean() {
    }

    public CatalogVersionBean(int id, String name) {
        this.id = id;
        this.name = name == null ? "" : name;
    }

    /**
     * Gives the same id as getVersionId, boxed as an Integer, so -1 while unset.
     */
    public Object getId() { return Integer.valueOf(id); }
    public int getVersionId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; }
}
