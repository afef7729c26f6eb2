// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class CatalogTypeEnum {
  public static final austin.enum_.gen.CatalogTypeEnum CATALOG_ENUM = new CatalogTypeEnum(); /*SKEL*/
  public String db; /*SKEL*/
  protected CatalogTypeEnum() {} /*SKEL*/
}
