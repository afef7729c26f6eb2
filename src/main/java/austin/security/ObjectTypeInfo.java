/*
 * Holds the access map's object-type ids as constants and turns an id into an ObjectType that
 * carries its name.
 */
package austin.security;

/** The object types of the access map (tsec_obt_object_type ids) and their names. */
public class ObjectTypeInfo {
    public static final int DocStore = 3;
    public static final int Security = 4;
    public static final int SelectionMembers = 5;
    public static final int Spec = 6;
    public static final int Workflow = 7;
    public static final int Admin = 8;
    public static final int Page = 9;
    public static final int Catalog = 1885;
    public static final int Hierarchy = 1886;

    /**
     * IDS and NAMES are parallel: the name at each index belongs to the id at the same index, so
     * the two arrays must change together.
     */
    private static final int[] IDS = {DocStore, Security, SelectionMembers, Spec, Workflow, Admin, Page, Catalog, Hierarchy};
    private static final String[] NAMES = {"DocStore", "Security", "SelectionMembers", "Spec", "Workflow", "Admin", "Page", "Catalog",
        "Hierarchy"};

    protected ObjectTypeInfo() {
    }

    /** The object type of the id, or null. */
    public static ObjectType getObjectType(int id) {
        // Linear search: for example, 1885 matches at index 7 and yields a new ObjectType(1885,
        // "Catalog"), while an unknown id falls through to null.
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == id) {
                return new ObjectType(id, NAMES[i]);
            }
        }
        return null;
    }
}
