/*
 * Holds a picked object's id, name and type; an id of -1 and an empty name mean nothing is picked.
 */
package austin.austinBeans;

/** A picked object as a select bean step keeps it: id, name and type. */
public class Bean implements java.io.Serializable {
    private int id = -1;
    private String name = "";
    private Object type;

    public Bean() {
    }

    public Bean(int id, String name, Object type) {
        this.id = id;
        this.name = name == null ? "" : name;
        this.type = type;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; }
    public Object getType() { return type; }
    public void setType(Object type) { this.type = type; }
    /**
     * True once either the id or the name is set: new Bean(-1, "x", null) counts as set, new
     * Bean() does not.
     */
    public boolean isSet() { return id != -1 || name.length() > 0; }
}
