// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class SearchBean {
  public Integer getBean() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getSearchType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setBean(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SearchBean() {} /*SKEL*/
}
