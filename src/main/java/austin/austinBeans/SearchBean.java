/*
 * Holds a picked search kind's number, -1 until setBean; getBean returns it boxed, getSearchType
 * unboxed.
 */
package austin.austinBeans;

/** A picked kind of search (its number). */
public class SearchBean implements java.io.Serializable {
    private int searchType = -1;

    public SearchBean() {
    }

    public Integer getBean() { return Integer.valueOf(searchType); }
    public void setBean(int searchType) { this.searchType = searchType; }
    public int getSearchType() { return searchType; }
}
