/*
 * Holds a picked catalog or hierarchy view's id and name, -1 and "" until set; a null name is
 * stored as "".
 */
package austin.austinBeans;

/** A picked catalog or hierarchy view. */
public class CtgViewBean implements java.io.Serializable {
    private int ctgViewId = -1;
    private String ctgViewName = "";

    public CtgViewBean() {
    }

    public int getCtgViewId() { return ctgViewId; }
    public void setCtgViewId(int id) { this.ctgViewId = id; }
    public String getCtgViewName() { return ctgViewName; }
    public void setCtgViewName(String name) { this.ctgViewName = name == null ? "" : name; }
    /**
     * Same value as getCtgViewName.
     */
    public String getName() { return ctgViewName; }
}
