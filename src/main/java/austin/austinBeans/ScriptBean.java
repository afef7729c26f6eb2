// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class ScriptBean extends austin.austinBeans.DocBean {
  public Object getInputSpecId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean needInputParameters() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDestinationCatalogId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setSourceCatalogId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setType(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ScriptBean() {} /*SKEL*/
}
