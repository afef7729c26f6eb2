/*
 * Holds one object type row as a mutable id and name pair, where an id of -1 and an empty name
 * mark a row not yet filled.
 */
package austin.gendb;

/** A row of tsec_obt_object_type (Catalog, Hierarchy, Page, ...). */
public class GenSecObtObjectType {
    private int id = -1;
    private String name = "";

    public GenSecObtObjectType() {
    }

    public GenSecObtObjectType(int id, String name) {
        this.id = id;
        setName(name);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    /**
     * A null name is stored as "", so getName never returns null.
     */
    public void setName(String name) { this.name = name == null ? "" : name; }
}
