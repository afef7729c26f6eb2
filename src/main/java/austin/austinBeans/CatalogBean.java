// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class CatalogBean {
  public CatalogBean(trigo_content.interfaces.ICatalog a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.ICatalog getBean() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setBean(trigo_content.interfaces.ICatalog a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CatalogBean() {} /*SKEL*/
}
