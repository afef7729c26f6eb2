/*
 * Holds one access group of a company: its id, company, name and whether it is the default group,
 * all fixed at construction.
 */
package austin.gendb;

/** A row of tsec_obg_object_group: an access control group of a company. */
public class GenSecObgObjectGroup {
    private final int id;
    private final int companyId;
    private final String name;
    private final boolean isDefault;

    public GenSecObgObjectGroup(int id, int companyId, String name, boolean isDefault) {
        this.id = id;
        this.companyId = companyId;
        // A null name becomes the empty string, so getName never returns null.
        this.name = name == null ? "" : name;
        this.isDefault = isDefault;
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
    public boolean isDefault() { return isDefault; }
}
