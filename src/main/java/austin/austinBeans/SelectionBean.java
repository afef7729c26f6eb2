package austin.austinBeans;

/** A picked selection (its id, name and type). */
public class SelectionBean implements java.io.Serializable {
    private Bean bean = new Bean();

    public SelectionBean() {
    }

    public Bean getBean() { return bean; }
    /**
     * Null is replaced by an empty Bean, so getBean never returns null.
     */
    public void setBean(Bean bean) { this.bean = bean == null ? new Bean() : bean; }
}
