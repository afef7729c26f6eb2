/*
 * Two container kinds, catalog and category tree, registered with the base Enum.
 */
package austin.enum_.gen;

/** Kinds of containers of entries. */
public class ContainerTypeEnum extends austin.enum_.Enum {
  public static final ContainerTypeEnum CATALOG_ENUM = new ContainerTypeEnum(0, "CATALOG", "Catalog");
  public static final ContainerTypeEnum CATEGORY_TREE_ENUM = new ContainerTypeEnum(1, "CATEGORY_TREE", "Hierarchy");

  protected ContainerTypeEnum(int num, String db, String str) { super(num, db, str); }

  /**
   * A null or unknown db string returns null.
   */
  public static ContainerTypeEnum getEnumFromDbName(String db) { return (ContainerTypeEnum) getEnumByDb(ContainerTypeEnum.class, db); }
}
