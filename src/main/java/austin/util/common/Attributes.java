// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util.common;

public class Attributes {
  public Attributes() throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addToValues(String a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
