// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.locale;

public class AustinPage {
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getTitle() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDescription() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean getAddFlag() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean getAustinOnlyFlag() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getColorScheme() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getURL() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AustinPage() {} /*SKEL*/
}
