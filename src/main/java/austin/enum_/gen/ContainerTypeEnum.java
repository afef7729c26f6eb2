// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class ContainerTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.ContainerTypeEnum CATALOG_ENUM = new ContainerTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.ContainerTypeEnum CATEGORY_TREE_ENUM = new ContainerTypeEnum(); /*SKEL*/
  public static austin.enum_.gen.ContainerTypeEnum getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ContainerTypeEnum() {} /*SKEL*/
}
