// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_admin.util;

public class SvcUtils {
  public static String findFileInEtc(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SvcUtils() {} /*SKEL*/
}
