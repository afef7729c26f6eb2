/*
 * Holds a picked map as an untyped Object, null until setBean is called.
 */
package austin.austinBeans;

/** A picked map. */
public class MapBean implements java.io.Serializable {
    private Object bean;

    public MapBean() {
    }

    public Object getBean() { return bean; }
    public void setBean(Object bean) { this.bean = bean; }
}
