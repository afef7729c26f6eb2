/*
 * Holds one company row: id, code, name, type and a flag read from cmp_is_austin. The no-argument
 * constructor leaves the id at -1 and every string empty.
 */
package austin.gendb;

/** A row of tsec_cmp_company. */
public class GenSecCmpCompany {
    private int companyId = -1;
    private String companyCode = "";
    private String companyName = "";
    private String companyType = "";
    private boolean austin;

    public GenSecCmpCompany() {
    }

    public GenSecCmpCompany(int companyId, String companyCode, String companyName, String companyType, boolean austin) {
        this.companyId = companyId;
        this.companyCode = companyCode;
        this.companyName = companyName;
        this.companyType = companyType;
        this.austin = austin;
    }

    public int getCompanyId() { return companyId; }
    public String getCompanyCode() { return companyCode; }
    /**
     * Declared as Object, although the field it returns is the name String.
     */
    public Object getCompanyName() { return companyName; }
    public String getCompanyType() { return companyType; }
    public boolean isAustin() { return austin; }
}
