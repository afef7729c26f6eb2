// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class CategoryTreeBean {
  public trigo_content.interfaces.ICategoryTree getBean() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setBean(trigo_content.interfaces.ICategoryTree a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CategoryTreeBean() {} /*SKEL*/
}
