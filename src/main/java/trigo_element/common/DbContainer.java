package trigo_element.common;

/** A container's id and name as stored (a row of its table). */
public class DbContainer {
  private final int id;
  private final String name;

  public DbContainer(int id, String name) {
    this.id = id;
    this.name = name;
  }

  /**
   * The id as text, e.g. 7 as "7".
   */
  public String getId() {
    return String.valueOf(id);
  }

  public Object getName() {
    return name;
  }
}
