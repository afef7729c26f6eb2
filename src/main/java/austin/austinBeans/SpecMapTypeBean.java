package austin.austinBeans;

/** A picked kind of spec map (its name). */
public class SpecMapTypeBean implements java.io.Serializable {
    private Object name = "";

    public SpecMapTypeBean() {
    }

    public Object getName() { return name; }
    /**
     * Null is stored as "", so getName never returns null.
     */
    public void setName(austin.context.AustinContext ctx, Object name) { this.name = name == null ? "" : name; }
}
