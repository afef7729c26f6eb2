// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class Legend {
  public Legend(austin.context.AustinContext a0, String[] a1, austin.locale.MessageBundle.Image[] a2, int a3, int a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Legend() {} /*SKEL*/
}
