/*
 * Holds a picked date, null until set; getDate returns it typed as Object.
 */
package austin.austinBeans;

/** A picked date. */
public class DateBean implements java.io.Serializable {
    private java.util.Date date;

    public DateBean() {
    }

    public Object getDate() { return date; }
    public void setDate(java.util.Date date) { this.date = date; }
}
