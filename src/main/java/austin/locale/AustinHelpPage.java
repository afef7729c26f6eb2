// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.locale;

public class AustinHelpPage {
  public String getDescription() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getIntRef() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getTitle() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AustinHelpPage() {} /*SKEL*/
}
