/*
 * Serializable holder of a name and a type string, both starting empty; the constructor goes
 * through setName, so neither field ever holds null.
 */
package austin.austinBeans;

/** A picked text (its name) with an optional type tag. */
public class StringBean implements java.io.Serializable {
    private String name = "";
    private String type = "";

    public StringBean() {
    }

    public StringBean(String name) {
        setName(name);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type == null ? "" : type; }
}
