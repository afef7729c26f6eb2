// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class DateUtils {
  public static final Object[] months = null; /*SKEL*/
  protected DateUtils() {} /*SKEL*/
}
