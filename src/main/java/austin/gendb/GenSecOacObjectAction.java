package austin.gendb;

/** A row of tsec_oac_object_action: an action "<type>__<action>" of an object type. */
public class GenSecOacObjectAction {
    private final int id;
    private final int objectTypeId;
    private final String name;

    public GenSecOacObjectAction(int id, int objectTypeId, String name) {
        this.id = id;
        this.objectTypeId = objectTypeId;
        // A null name becomes "", so getName never returns null.
        this.name = name == null ? "" : name;
    }

    public int getId() { return id; }
    public int getObjectTypeId() { return objectTypeId; }
    public String getName() { return name; }
}
