package austin.austinBeans;

/** A picked object (a catalog, a hierarchy, ...) and its name. */
public class ObjectBean implements java.io.Serializable {
    private Object bean;
    private String name = "";

    public ObjectBean() {
    }

    public Object getBean() { return bean; }
    public void setBean(Object bean) { this.bean = bean; }
    public String getName() { return name; }
    /**
     * Null is stored as "", so getName never returns null.
     */
    public void setName(String name) { this.name = name == null ? "" : name; }
}
