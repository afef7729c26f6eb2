// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class DocBean {
  public String getPath() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DocBean() {} /*SKEL*/
}
