// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.locale;

public class MessageBundle {
  protected MessageBundle() {} /*SKEL*/
public static class Image {
  public String toString(int a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Image() {} /*SKEL*/
}
}
