// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class PersistUtils {
  public static String getParameter(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, Object a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void saveParameter(austin.context.AustinContext a0, Object a1, String a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected PersistUtils() {} /*SKEL*/
}
