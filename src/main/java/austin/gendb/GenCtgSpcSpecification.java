package austin.gendb;

/** A row of tctg_spc_specification: a spec's id and name. */
public class GenCtgSpcSpecification {
  /**
   * This is an immutable id-and-name pair, as listed by GenCtgSpcSpecificationTable.getByCompany.
   */
  private final int id;
  private final String name;

  public GenCtgSpcSpecification(int id, String name) {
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
