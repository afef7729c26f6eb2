/*
 * Two actions of the attribute selection server, INIT and SEARCH, registered with the base Enum.
 */
package austin.enum_.gen;

/** Actions of the attribute selection server (doit). */
public class AttributeSelectionServerEnum extends austin.enum_.Enum {
  public static final AttributeSelectionServerEnum INIT_ENUM = new AttributeSelectionServerEnum(0, "INIT", "Locales and spec types");
  public static final AttributeSelectionServerEnum SEARCH_ENUM = new AttributeSelectionServerEnum(1, "SEARCH", "Search");

  protected AttributeSelectionServerEnum(int num, String db, String str) { super(num, db, str); }

  /**
   * Exact, case-sensitive match on the db string; a null or unknown name returns null.
   */
  public static AttributeSelectionServerEnum getEnumFromDbName(String db) { return (AttributeSelectionServerEnum) getEnumByDb(AttributeSelectionServerEnum.class, db); }
}
