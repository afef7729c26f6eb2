package austin.enum_.gen;

/** Sorting order kept in a user's table settings (GenPerUcsUserConsoleSetting sort data). */
public class SortingOrderEnum {
  /**
   * This is a plain class with db only. ASC and DESC are the strings the settings store.
   */
  public static final SortingOrderEnum ASCENDING_ENUM = new SortingOrderEnum("ASC");
  public static final SortingOrderEnum DESCENDING_ENUM = new SortingOrderEnum("DESC");

  public final String db;

  protected SortingOrderEnum(String db) { this.db = db; }
}
