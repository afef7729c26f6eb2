// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class SQLConstJSP {
  public static String getAnalyzeIndexSQL(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getAnalyzeTableSQL(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getBlobDistQueryString(String a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getBlobDistQueryToExecute(String a0, String a1, String a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getCurrentPlaceHolder(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getSelectQuery(String[] a0, String a1, boolean a2, boolean a3, String a4, String[] a5, boolean a6, Object a7) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SQLConstJSP() {} /*SKEL*/
}
