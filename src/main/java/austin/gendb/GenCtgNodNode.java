/*
 * Holder of one attribute row, with its id, owning spec id, name and path; the private fields have
 * no setters, and the object is filled by GenCtgNodNodeTable's reader.
 */
package austin.gendb;

/** A row of tctg_nod_node: an attribute of a spec. */
public class GenCtgNodNode {
    private int id;
    private int specId;
    private String name;
    private String path;

    public GenCtgNodNode(int id, int specId, String name, String path) {
        this.id = id;
        this.specId = specId;
        this.name = name;
        this.path = path;
    }

    public int getId() { return id; }
    public int getSpecId() { return specId; }
    public String getName() { return name; }
    public String getPath() { return path; }
}
