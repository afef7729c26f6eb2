package trigo_element.common;

/** An attribute group chosen for a view or a workflow step, by id. */
public class AttrGroupHolder {
  private final int id;

  public AttrGroupHolder(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  /**
   * The id alone, e.g. "42".
   */
  public String toString() {
    return String.valueOf(id);
  }
}
