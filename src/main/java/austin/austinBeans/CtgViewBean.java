// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class CtgViewBean {
  public int getCtgViewId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getCtgViewName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setCtgViewId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setCtgViewName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CtgViewBean() {} /*SKEL*/
}
