package austin.gendb;

/** A row of tdoc_sta_staging_area: a staging area of a company. */
public class GenDocStaStagingArea {
    private int companyId;
    private String name;

    /**
     * Filled by the reader of GenDocStaStagingAreaTable from the selected columns in order.
     */
    public GenDocStaStagingArea(int companyId, String name) {
        this.companyId = companyId;
        this.name = name;
    }

    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
}
