// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.locale;

public class MessageBundle {
  public static String getString(java.util.Locale a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getMessage(java.util.Locale a0, int a1, Object[] a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.locale.MessageBundle.Image getImage(java.util.Locale a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected MessageBundle() {} /*SKEL*/
public static class Image {
  public String getSrc() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getAlt() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String toString(int a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Image() {} /*SKEL*/
}
}
