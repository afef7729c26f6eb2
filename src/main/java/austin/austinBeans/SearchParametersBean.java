// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class SearchParametersBean {
  public void fromDb(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getNumberOfSearchParameters() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void toDB(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SearchParametersBean() {} /*SKEL*/
}
