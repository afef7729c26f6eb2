// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_admin.util;

public class RMIUtils {
  public static java.util.ArrayList findSvcFullNames() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[] getListOfHosts() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected RMIUtils() {} /*SKEL*/
}
