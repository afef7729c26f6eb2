// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class CatalogVersionBean {
  public CatalogVersionBean(int a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CatalogVersionBean() {} /*SKEL*/
}
