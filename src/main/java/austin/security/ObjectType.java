package austin.security;

/** An object type of the access map (tsec_obt_object_type): Catalog, Hierarchy, Page, ... */
public class ObjectType {
    private final int id;
    private final String name;

    /**
     * Keeps the id and name as given; nothing here checks them against the table.
     */
    public ObjectType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
