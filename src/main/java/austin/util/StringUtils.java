// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class StringUtils {
  public static boolean checkBoolean(String a0, boolean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object checkDouble(String a0, double a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int checkInt(String a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object checkLong(String a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String checkString(Object a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String checkString(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String concatPath(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String escapeFileName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String escapeForHTML(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String escapeForJS(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object escapeSqlSearch(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String escapeWithEntities(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object getCSVStringForSet(java.util.Set a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String[] getFields(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getNameFromPath(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getParentPath(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getRidOfLessThan(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static java.util.Set getSetForCSVString(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static boolean isEmpty(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String packQueryString(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object removeSpaces(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String replaceString(String a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String unescapeEntities(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected StringUtils() {} /*SKEL*/
}
