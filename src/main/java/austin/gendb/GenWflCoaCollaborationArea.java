/*
 * Holds one collaboration area row as an immutable id and name.
 */
package austin.gendb;

/** A row of twfl_coa_collaboration_area. */
public class GenWflCoaCollaborationArea {
  private final int id;
  private final String name;

  /**
   * The constructor is package-private, so only classes in austin.gendb create instances.
   */
  GenWflCoaCollaborationArea(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public int getId() { return id; }
  public String getName() { return name; }
}
