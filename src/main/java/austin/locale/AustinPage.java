// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.locale;

public class AustinPage {
  public String getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getURL() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AustinPage() {} /*SKEL*/
}
