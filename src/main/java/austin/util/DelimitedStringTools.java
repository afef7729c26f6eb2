// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class DelimitedStringTools {
  public static String buildCSV(java.util.ArrayList a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String fixInStatementMaxExpression(String a0, java.util.Set a1, boolean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DelimitedStringTools() {} /*SKEL*/
}
