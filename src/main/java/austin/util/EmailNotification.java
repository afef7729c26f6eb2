// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class EmailNotification {
  public static boolean sendNotification(austin.context.AustinContext a0, String a1, String a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EmailNotification() {} /*SKEL*/
}
