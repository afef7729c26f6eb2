package austin.austinBeans;

/** A picked saved set of search parameters (by name). */
public class SearchParametersBean implements java.io.Serializable {
    private String name = "";

    public SearchParametersBean() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; }
  public void fromDb(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getNumberOfSearchParameters() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void toDB(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
