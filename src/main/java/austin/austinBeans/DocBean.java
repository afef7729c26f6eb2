package austin.austinBeans;

/** A picked document of the document store (its path). */
public class DocBean implements java.io.Serializable {
    private String path = "";

    public DocBean() {
    }

    public String getPath() { return path; }
    /**
     * Null is stored as "", so callers can test getPath().length() without a null check.
     */
    public void setPath(String path) { this.path = path == null ? "" : path; }
}
