// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecObtObjectType {
  public GenSecObtObjectType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
